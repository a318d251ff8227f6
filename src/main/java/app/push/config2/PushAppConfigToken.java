package app.push.config2;

import com.dorvinia.lzpushsdk.bean.PushAppConfig;

import com.google.gson.reflect.TypeToken;

/**
 * 以 PushAppConfig 为泛型参数的子类
 */
public final class PushAppConfigToken extends TypeToken<PushAppConfig> {
}
