package com.obletec.bplusc.util;

/**
 * Extra context of a log entry; the callers pass none yet.
 */
public class LogContext
{
}
