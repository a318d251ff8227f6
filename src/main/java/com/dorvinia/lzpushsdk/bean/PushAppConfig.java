/*
 * Holds push channel settings read from client configuration: a default channel number, a list of
 * spare channel numbers, and one switch object per third-party channel. Each of the eight nested
 * classes carries a single int enable field with a getter, a setter and toString. The outer class
 * exposes getters and setters for its fields and combines all of them in one multi-line toString.
 * The nested classes are inner (non-static), so creating one needs an enclosing PushAppConfig
 * instance, as in config.new Meizu().
 */
package com.dorvinia.lzpushsdk.bean;

import static app.text.AppUtils2.newBuilderWith;

import java.util.List;

public class PushAppConfig {
    // 默认通道；
    public int defaultChanel;
    // 备用通道；
    public List<Integer> spareChanel;
    // 魅族
    public Meizu meizu;

    /**
     * Like every channel field here, this stays null until set, and toString then prints null for
     * it.
     */
    public Xiaomi xiaomi;

    public Vivo vivo;

    public Oppo oppo;

    public Huawei huawei;

    public Xinge xinge;

    public Getui getui;

    public Google google;


    /**
     * Holds only the int enable switch for this channel; an instance made without setEnable
     * reports 0.
     */
    public class Meizu {
        // 开关；
        public int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        /**
         * Produces text such as Meizu{enable=1}, which the outer toString embeds after its meizu=
         * label.
         */
        @Override
        public String toString() {
            final StringBuilder sb = newBuilderWith("Meizu{");
            sb.append("enable=").append(enable).append('}');
            return sb.toString();
        }
    }

    /**
     * Same single-switch shape as Meizu, for the xiaomi entry.
     */
    public class Xiaomi {
        // 开关；
        public int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            final StringBuilder sb = newBuilderWith("Xiaomi{");
            sb.append("enable=").append(enable).append('}');
            return sb.toString();
        }
    }

    /**
     * Same single-switch shape as Meizu, for the vivo entry.
     */
    public class Vivo {
        // 开关；
        public int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            final StringBuilder sb = newBuilderWith("Vivo{");
            sb.append("enable=").append(enable).append('}');
            return sb.toString();
        }
    }

    /**
     * Same single-switch shape as Meizu, for the oppo entry.
     */
    public class Oppo {
        // 开关；
        public int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            final StringBuilder sb = newBuilderWith("Oppo{");
            sb.append("enable=").append(enable).append('}');
            return sb.toString();
        }
    }

    /**
     * Same single-switch shape as Meizu, for the huawei entry.
     */
    public class Huawei {
        // 开关；
        public int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            final StringBuilder sb = newBuilderWith("Huawei{");
            sb.append("enable=").append(enable).append('}');
            return sb.toString();
        }
    }

    /**
     * Same single-switch shape as Meizu, for the google entry.
     */
    public class Google {
        // 开关；
        public int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            final StringBuilder sb = newBuilderWith("Google{");
            sb.append("enable=").append(enable).append('}');
            return sb.toString();
        }
    }

    /**
     * Same single-switch shape as Meizu, for the xinge entry.
     */
    public class Xinge {
        // 开关；
        public int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            final StringBuilder sb = newBuilderWith("Xinge{");
            sb.append("enable=").append(enable).append('}');
            return sb.toString();
        }
    }

    /**
     * Same single-switch shape as Meizu, for the getui entry.
     */
    public class Getui {
        // 开关；
        public int enable;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            final StringBuilder sb = newBuilderWith("Getui{");
            sb.append("enable=").append(enable).append('}');
            return sb.toString();
        }
    }
    /**
     * Returns 0 when no default channel was set, since int fields start at 0.
     */
    public int getDefaultChanel() {
        return defaultChanel;
    }

    public Meizu getMeizu() {
        return meizu;
    }

    public Xiaomi getXiaomi() {
        return xiaomi;
    }

    public Vivo getVivo() {
        return vivo;
    }

    public Oppo getOppo() {
        return oppo;
    }

    public Huawei getHuawei() {
        return huawei;
    }

    public Xinge getXinge() {
        return xinge;
    }

    public Getui getGetui() {
        return getui;
    }

    public Google getGoogle() {
        return google;
    }

    public void setDefaultChanel(int defaultChanel) {
        this.defaultChanel = defaultChanel;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach this config; it
     * is null if never set.
     */
    public List<Integer> getSpareChanel() {
        return spareChanel;
    }

    /**
     * Keeps the caller's list reference; later edits the caller makes to that list show up here.
     */
    public void setSpareChanel(List<Integer> spareChanel) {
        this.spareChanel = spareChanel;
    }

    /**
     * Stores the given object as is; passing null clears the entry.
     */
    public void setMeizu(Meizu meizu) {
        this.meizu = meizu;
    }

    public void setXiaomi(Xiaomi xiaomi) {
        this.xiaomi = xiaomi;
    }

    public void setVivo(Vivo vivo) {
        this.vivo = vivo;
    }

    public void setOppo(Oppo oppo) {
        this.oppo = oppo;
    }

    public void setHuawei(Huawei huawei) {
        this.huawei = huawei;
    }

    public void setXinge(Xinge xinge) {
        this.xinge = xinge;
    }

    public void setGetui(Getui getui) {
        this.getui = getui;
    }

    public void setGoogle(Google google) {
        this.google = google;
    }

    @Override
    public String toString() {
        // Prints a header line, then each channel through its own toString on a new line, for
        // example meizu=Meizu{enable=1}, then the default and spare channels, closing with a
        // dashed line. A null channel or list prints as null.
        final StringBuilder sb = newBuilderWith("----------客户端配置解析如下--------------\n");
        sb.append("PushAppConfig{");
        sb.append("meizu=").append(meizu);
        sb.append(", \nxiaomi=").append(xiaomi);
        sb.append(", \nvivo=").append(vivo);
        sb.append(", \noppo=").append(oppo);
        sb.append(", \nhuawei=").append(huawei);
        sb.append(", \nxinge=").append(xinge);
        sb.append(", \ngetui=").append(getui);
        sb.append(", \ngoogle=").append(google);
        sb.append(", \ndefaultChannel=").append(defaultChanel);
        // The list prints through List.toString, for example [1, 2], or as null if unset.
        sb.append(", \nspareChannel=").append(spareChanel);
        sb.append('}');
        sb.append("\n------------------------");
        return sb.toString();
    }
}
