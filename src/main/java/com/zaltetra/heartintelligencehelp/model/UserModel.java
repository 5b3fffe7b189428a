/*
 * Holds login-related user fields as public mutable Strings and a boolean, which start empty or
 * false until assigned directly.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.io.Serializable;

public class UserModel  implements Serializable {
    public  String username="";
    public  boolean islogin=false;
    public  String api_token="";
    public  String phone_bind="";
    public  String wechat_bind="";



    public UserModel() {
        super();
    }
    public UserModel(String username) {
        super();
        this.username = username;
    }
}
