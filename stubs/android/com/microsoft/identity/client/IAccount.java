// Stand-in for MSAL's IAccount: a Microsoft account signed in on the device.
package com.microsoft.identity.client;

public interface IAccount {
    String getUsername();
}
