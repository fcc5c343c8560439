package com.evlavo.commonapi.evt;

/** Posted when the stored user changed (sign-in, sign-out, refresh). */
public class EvtUserInfo {
}
