package net.fennora.talkie.sdk;

import android.text.TextUtils;

/**
 * 服务器配置信息
 */
public class ServerConfig {

    /** http地址 */
    private String address;
    /** 认证token */
    private String token;

    /**
     * 设置地址，没有http前缀时补上"http://"
     * @param address http地址
     */
    public void setAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            if (address.startsWith("http")) {
                this.address = address;
            } else {
                this.address = "http://" + address;
            }
        }
    }

    /**
     * 设置认证token
     * @param token 认证token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 获取地址
     * @return http地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取token
     * @return 认证token
     */
    public String getToken() {
        return token;
    }

}
