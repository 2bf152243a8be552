// Stand-in for MSAL's IAuthenticationResult: an access token, when it ends and whose it is.
package com.microsoft.identity.client;

import java.util.Date;

public interface IAuthenticationResult {
    String getAccessToken();

    Date getExpiresOn();

    IAccount getAccount();
}
