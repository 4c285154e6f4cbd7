package com.quavovex.www.quavovex_library.db;

import org.litepal.crud.LitePalSupport;

/**
 * The signed-in account as the sign-in answer gives it, kept in the local database (one row).
 * Flags are 0/1; is_real_name is the real-name status (0 none, 1 in review, 2 refused, 3 passed).
 */
public class Account extends LitePalSupport {
    private long id;
    private long user_id;
    private String token;
    private String country;
    private String phone;
    private String email;
    private String profileLang;
    private int is_child;
    private int is_login_pwd;
    private int is_real_name;
    private String real_name_deny;
    private int is_trade_pwd;
    private int is_bind_phone;
    private int is_bind_totp;
    private double trade_pwd_period;

    public long getId() {
        return id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getProfileLang() {
        return profileLang;
    }

    public void setProfileLang(String profileLang) {
        this.profileLang = profileLang;
    }

    public boolean isChildAccount() {
        return is_child == 1;
    }

    /** No login password set yet (an account made through a third-party sign-in). */
    public boolean noPwd() {
        return is_login_pwd == 0;
    }

    public int getIs_real_name() {
        return is_real_name;
    }

    public String getReal_name_deny() {
        return real_name_deny;
    }

    public int getIs_trade_pwd() {
        return is_trade_pwd;
    }

    public int getIs_bind_phone() {
        return is_bind_phone;
    }

    public int getIs_bind_totp() {
        return is_bind_totp;
    }

    public boolean isBindPhone() {
        return is_bind_phone == 1;
    }

    public boolean isBindGoogle() {
        return is_bind_totp == 1;
    }

    public double getTrade_pwd_period() {
        return trade_pwd_period;
    }

    public void setTrade_pwd_period(double trade_pwd_period) {
        this.trade_pwd_period = trade_pwd_period;
    }
}
