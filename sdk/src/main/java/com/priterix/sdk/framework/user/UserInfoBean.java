/*
 * Holds one account's string fields and three status flags, and implements Parcelable so lists of
 * accounts can travel in a Bundle. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: the strings first, then the flags as 1 or 0 ints. A new field must be
 * added at the same position in both. UserInfoManager saves only uname, pwd, adult and auth, so
 * uid, access_token, phone and mainAccount exist only in memory and in parcels.
 */
package com.priterix.sdk.framework.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帐号信息，登录结果以"uinfos"列表放在Bundle中传递
 */
public class UserInfoBean implements Parcelable {
    private String uid;
    private String uname;
    private String pwd;
    private String access_token;
    private String phone;
    private boolean mainAccount;
    private boolean adult;
    private boolean auth;

    public UserInfoBean() {
    }

    protected UserInfoBean(Parcel in) {
        uid = in.readString();
        uname = in.readString();
        pwd = in.readString();
        access_token = in.readString();
        phone = in.readString();
        // Any value other than 1 reads as false, matching the 1 or 0 that writeToParcel writes.
        mainAccount = in.readInt() == 1;
        adult = in.readInt() == 1;
        auth = in.readInt() == 1;
    }

    /**
     * Required by Parcelable so that Android can rebuild single beans and arrays of them from a
     * parcel.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(uname);
        dest.writeString(pwd);
        dest.writeString(access_token);
        dest.writeString(phone);
        dest.writeInt(mainAccount ? 1 : 0);
        dest.writeInt(adult ? 1 : 0);
        dest.writeInt(auth ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMainAccount(boolean mainAccount) {
        this.mainAccount = mainAccount;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
