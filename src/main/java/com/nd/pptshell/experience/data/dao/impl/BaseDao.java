/*
 * Base for the Retrofit DAOs typed to RequestApi: subclasses supply getBaseUrl and call
 * getService, and this class builds the MAC Authorization header and the query-string URLs they
 * need. getAuth reads the current user's MAC token and signs the method, the path and the host
 * taken from getBaseUrl. It wraps the result in an Observable, so callers flatMap straight into
 * their request. An empty string means there is no current user, and each subclass shown turns
 * that into an error.
 */
package com.nd.pptshell.experience.data.dao.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.pptshell.commonsdk.base.BaseRetrofitDao;
import com.nd.pptshell.experience.data.RequestApi;
import com.nd.pptshell.experience.util.UCUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public abstract class BaseDao extends BaseRetrofitDao<RequestApi> {

    public BaseDao() {
    }

    /**
     * 通过以下规则生成MAC认证头
     * 使用参数：HTTP方法,URI,host domain,accessToken,macKey
     * URI不加请求域名，也不带开头的“/”，例如 v0.1/lev/xxxx
     * 方法内会在URI前补上“/”
     * 无当前用户时返回空字符串
     *
     * @param method HTTP方法
     * @param uri    请求路径
     * @return 认证头
     */
    public Observable<String> getAuth(String method, String uri) {
        // The signature is computed eagerly when getAuth is called, because Observable.just takes
        // an already built value; it is not recomputed when the Observable is subscribed or
        // resubscribed.
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            // Prepending "/" means a uri that already starts with "/" would be signed as "//...",
            // so callers pass paths without the leading slash.
            return Observable.just(UCUtils.getAuthorization(method, "/" + uri, getUrlHost(getBaseUrl()), currentUser.getMacToken().getAccessToken(), currentUser.getMacToken().getMacKey()));

        }
        return Observable.just("");
    }

    /**
     * 获取域名截去http
     *
     * @param domain 完整域名
     * @return 去掉协议头的域名
     */
    private String getUrlHost(String domain) {
        String baseUrl = "";
        if (TextUtils.isEmpty(domain)) {
            return baseUrl;
        } else {
            if (domain.lastIndexOf("/") == (domain.length() - 1)) {//去掉最后面的斜杠
                domain = domain.substring(0, domain.length() - 1);
            }

            baseUrl = domain.contains("http://") ? domain.replace("http://", "") : domain.replace("https://", "");
        }
        return baseUrl;
    }

    /**
     * 往Url添加属性
     *
     * @param url      请求url
     * @param paramkey 属性key
     * @param value    属性值
     * @param isDecode 是否对结果整体解码
     * @return 添加属性后的url
     */
    protected String appendUrlQueryParams(String url, String paramkey, String value, boolean isDecode) {
        // Wraps the single pair in a one-entry map so that both overloads share the same encoding
        // steps.
        Map<String, String> params = new HashMap<>();
        params.put(paramkey, value);
        return appendUrlQueryParams(url, params, isDecode);
    }

    /**
     * 往Url添加属性
     *
     * @param url      请求url
     * @param paramMap 属性集合
     * @param isDecode 是否对结果整体解码
     * @return 添加属性后的url，属性key（如特殊符号"$"）保持不编码；参数无效时返回空字符串
     */
    protected String appendUrlQueryParams(String url, Map<String, String> paramMap, boolean isDecode) {
        String result = "";
        // A null or empty url, or a null or empty map, yields "" rather than the url unchanged.
        if (!TextUtils.isEmpty(url) && paramMap != null && !paramMap.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // Uri.Builder percent-encodes both keys and values, and the parameters follow the
            // HashMap's iteration order.
            for (Map.Entry<String, String> p : paramMap.entrySet()) {
                builder.appendQueryParameter(p.getKey(), p.getValue());
            }
            result = builder.toString();

            // Restores each key to its literal form: Uri.encode("$filter") gives "%24filter", and
            // every occurrence of that text anywhere in the result, including in values or the
            // path, is replaced back with "$filter".
            for (Map.Entry<String, String> p : paramMap.entrySet()) {
                String key = p.getKey();
                String encodeStr = Uri.encode(key);
                result = result.replace(encodeStr, key);
            }

            // Decoding the whole string also turns encoded values and path segments back into raw
            // characters, not just the keys.
            if (isDecode) {
                result = Uri.decode(result);
            }

        }
        return result;
    }
}
