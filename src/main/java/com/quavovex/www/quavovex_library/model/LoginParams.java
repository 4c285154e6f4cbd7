package com.quavovex.www.quavovex_library.model;

/** Who is verifying: the account's phone, email and country code, as shown to the user. */
public class LoginParams {
    public String phone;
    public String email;
    public String country;
}
