package com.ant.smasher.gson;

/**
 * A user who registered with this user's invite code.
 */
public class MyChainInfo {
    public String user_firstname;
}
