package com.obletec.bplusc.web;

/**
 * The third-party login page ("URL", with "login_type" and "private_tag" for the page).
 */
public class TheThirdPartLoginWebPage extends CommonWebPage {
}
