// Stand-in for MSAL's MsalException: the base of its sign-in errors.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    public MsalException(String message) {
        super(message);
    }
}
