/*
 * Plain data holder for login input (account, password or auth code, and network), plus a nested
 * record of third-party binding details.
 */
package com.dorvinia.lizhi.lzaccountkit.model;

public class AuthorizeInfo {
  public String account;

  public String password;

  public String authCode;

  public int network;

  public BindPlatform bindPlatform;

  public static class BindPlatform {

    public String openId;

    public long bindTime;

    public int expiresTime;

    public String unionId;

    public String nickname;

    public int gender;

    public String portrait;
  }
}
