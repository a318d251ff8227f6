package app.push.config2;

import com.dorvinia.lzpushsdk.bean.PushAppConfig;

import d.i.b.s.a_2;

/**
 * 以 PushAppConfig 为泛型参数的子类
 */
public final class PushAppConfigToken extends a_2<PushAppConfig> {
}
