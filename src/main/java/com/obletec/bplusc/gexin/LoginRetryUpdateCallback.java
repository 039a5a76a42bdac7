/*
 * Login callback for a 7071 binding result: a successful login calls start on the checker
 * singleton so it registers again; otherwise nothing happens.
 */
package com.obletec.bplusc.gexin;

import com.obletec.bplusc.login.LoginCallback;

class LoginRetryUpdateCallback implements LoginCallback{
	final GexinUpdateChecker owner;
		LoginRetryUpdateCallback(GexinUpdateChecker owner){
			this.owner = owner;
		}
		@Override
		public void resendRequest(boolean loggedIn) {
			if(loggedIn){
				GexinUpdateChecker.getInstance(this.owner.context).start();
			}
		}
	}
