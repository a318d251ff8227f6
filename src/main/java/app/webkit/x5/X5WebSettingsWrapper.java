/*
 * Forwards the LWebSettings setters onto one Tencent X5 WebSettings object. Each call goes either
 * to that object's IX5WebSettings field a or to its android.webkit.WebSettings field b, chosen by
 * testing its boolean field c. Most setters share one shape: when c is true and a is set, the
 * value goes to a and the method returns; when c is false and b is set, it goes to b. Layout and
 * text size are first mapped to X5 enum constants, then carried to the target engine by enum name.
 * toString reads values back through getters on the same object.
 */
package app.webkit.x5;

import com.tencent.smtt.export.external.interfaces.IX5WebSettings;
import com.tencent.smtt.sdk.WebSettings;
import com.dorvinia.cylavik.sdk.platformtools.ui.webview.LWebSettings;
import app.text.AppUtils2;
import app.util.ReflectUtils;

/**
 * Marked deprecated, so code compiled against this class gets a deprecation warning.
 */
@Deprecated
public class X5WebSettingsWrapper extends LWebSettings {

    /**
     * The constructor stores whatever it is given without a null check. Every other method
     * dereferences this field at once, so a null argument surfaces as a NullPointerException on
     * the first setter or toString call.
     */
    public WebSettings settings;

    public X5WebSettingsWrapper(WebSettings settings) {
        this.settings = settings;
    }

    // When the X5 core is in use the X5 settings get the value, otherwise the system settings do.
    @Override
    public void setBlockNetworkImage(boolean blockNetworkImage) {
        WebSettings webSettings = this.settings;
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.u(blockNetworkImage);
                return;
            }
        }
        // Re-testing c here, rather than using a plain else, means that with c true and a null
        // neither engine receives the value and the call does nothing.
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                systemSettings.setBlockNetworkImage(blockNetworkImage);
            }
        }
    }

    @Override
    public void setBuiltInZoomControls(boolean builtInZoomControls) {
        WebSettings webSettings = this.settings;
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.c(builtInZoomControls);
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                systemSettings.setBuiltInZoomControls(builtInZoomControls);
            }
        }
    }

    @Override
    public void setDatabaseEnabled(boolean databaseEnabled) {
        WebSettings webSettings = this.settings;
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.w(databaseEnabled);
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                systemSettings.setDatabaseEnabled(databaseEnabled);
            }
        }
    }

    @Override
    public void setDomStorageEnabled(boolean domStorageEnabled) {
        WebSettings webSettings = this.settings;
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.i(domStorageEnabled);
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                systemSettings.setDomStorageEnabled(domStorageEnabled);
            }
        }
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean canOpenWindows) {
        WebSettings webSettings = this.settings;
        // Only this setter locks the wrapped object. It is therefore serialized against other code
        // that synchronizes on the same WebSettings instance, but not against the unlocked setters
        // in this class.
        synchronized (webSettings) {
            // Same routing as the other setters, written as one if/else. When c is true and a is
            // null, the else branch's !c test fails, so the value is dropped.
            if (webSettings.c && webSettings.a != null) {
                webSettings.a.t(canOpenWindows);
            } else if (!webSettings.c && webSettings.b != null) {
                webSettings.b.setJavaScriptCanOpenWindowsAutomatically(canOpenWindows);
            }
        }
    }

    @Override
    public void setLayoutAlgorithm(LWebSettings.LayoutAlgorithm layoutAlgorithm) {
        WebSettings webSettings = this.settings;
        WebSettings.LayoutAlgorithm webSettingsLayoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
        // Dispatch is on the ordinal of the incoming LWebSettings constant, not its name: ordinal
        // 1 becomes SINGLE_COLUMN, ordinal 2 becomes NARROW_COLUMNS, and anything else stays
        // NORMAL. A null argument throws NullPointerException here, and reordering the
        // LWebSettings enum would change this mapping.
        switch (layoutAlgorithm.ordinal()) {
            case 2:
                webSettingsLayoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
                break;
            case 1:
                webSettingsLayoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
                break;

        }

        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                // The constant is converted by name, so for ordinal 2 this looks up
                // IX5WebSettings.LayoutAlgorithm.valueOf("NARROW_COLUMNS"). Enum.valueOf throws
                // IllegalArgumentException if the target enum lacks that name.
                x5Settings.setLayoutAlgorithm(IX5WebSettings.LayoutAlgorithm.valueOf(webSettingsLayoutAlgorithm.name()));
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                // Uses the same name-based conversion into the framework enum, so SINGLE_COLUMN
                // becomes android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN.
                systemSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(webSettingsLayoutAlgorithm.name()));
            }
        }
    }

    @Override
    public void setLoadsImagesAutomatically(boolean loadsImagesAutomatically) {
        WebSettings webSettings = this.settings;
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.a(loadsImagesAutomatically);
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                systemSettings.setLoadsImagesAutomatically(loadsImagesAutomatically);
            }
        }
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean requiresUserGesture) {
        WebSettings webSettings = this.settings;
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.v(requiresUserGesture);
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                // Invoked by name through ReflectUtils with an explicit boolean.class parameter
                // type, so the lookup targets the primitive signature. The X5 branch above calls a
                // directly instead.
                ReflectUtils.invokeMethod(systemSettings, "setMediaPlaybackRequiresUserGesture", new Class[]{boolean.class}, requiresUserGesture);
            }
        }
    }

    @Override
    public void setMixedContentMode(int mixedContentMode) {
        WebSettings webSettings = this.settings;
        // The condition reduces to !c, because its right-hand operand must hold on its own. The
        // mode therefore reaches only the system settings, and when c is true the call has no
        // effect whether or not a is set.
        if ((!webSettings.c || webSettings.a == null) && !webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                // Looked up reflectively by name with int.class as the parameter type, so the int
                // signature is the one targeted.
                ReflectUtils.invokeMethod(systemSettings, "setMixedContentMode", new Class[]{int.class}, mixedContentMode);
            }
        }
    }

    @Override
    public void setSupportZoom(boolean supportZoom) {
        WebSettings webSettings = this.settings;
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.s(supportZoom);
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                systemSettings.setSupportZoom(supportZoom);
            }
        }
    }

    @Override
    public void setTextZoom(int textZoom) {
        WebSettings webSettings = this.settings;
        WebSettings.TextSize size = WebSettings.TextSize.NORMAL;
        // Only the exact percentages 50, 75, 100, 120 and 150 map to a size. Any other value, such
        // as 90 or 110, keeps the NORMAL default.
        switch (textZoom) {
            case 50:
                size = WebSettings.TextSize.SMALLEST;
                break;
            case 75:
                size = WebSettings.TextSize.SMALLER;
                break;
            case 100:
                size = WebSettings.TextSize.NORMAL;
                break;
            case 120:
                size = WebSettings.TextSize.LARGER;
                break;
            case 150:
                size = WebSettings.TextSize.LARGEST;
                break;

        }

        // The percentage itself is never passed on. Only the TextSize constant reaches either
        // engine, converted by name with valueOf into that engine's own TextSize enum.
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.setTextSize(IX5WebSettings.TextSize.valueOf(size.name()));
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                systemSettings.setTextSize(android.webkit.WebSettings.TextSize.valueOf(size.name()));
            }
        }
    }

    @Override
    public void setUseWideViewPort(boolean useWideViewPort) {
        WebSettings webSettings = this.settings;
        if (webSettings.c) {
            IX5WebSettings x5Settings = webSettings.a;
            if (x5Settings != null) {
                x5Settings.g(useWideViewPort);
                return;
            }
        }
        if (!webSettings.c) {
            android.webkit.WebSettings systemSettings = webSettings.b;
            if (systemSettings != null) {
                systemSettings.setUseWideViewPort(useWideViewPort);
            }
        }
    }

    @Override
    public void setJavaScriptEnabled(boolean javaScriptEnabled) {
        // Unlike the other setters, this one makes no engine choice. The value goes to the wrapped
        // object's own k method in a single call.
        settings.k(javaScriptEnabled);
    }

    @Override
    public String toString() {
        // Builds one line of label-value pairs from getters on the wrapped object. A full-width
        // colon follows each label and ";" separates the pairs, with no separator after the final
        // TextSize value.
        StringBuilder sb = AppUtils2.newBuilderWith("mX5WebSettings set parma like this > JavaScriptEnabled：");
        sb.append(settings.e());
        sb.append(";");
        sb.append("LoadsImagesAutomatically：");
        sb.append(settings.h());
        sb.append(";");
        sb.append("BlockNetworkImage：");
        sb.append(settings.a());
        sb.append(";");
        sb.append("LayoutAlgorithm：");
        sb.append(settings.f());
        sb.append(";");
        sb.append("SupportZoom：");
        sb.append(settings.l());
        sb.append(";");
        sb.append("BuiltInZoomControls：");
        sb.append(settings.b());
        sb.append(";");
        sb.append("UseWideViewPort：");
        sb.append(settings.j());
        sb.append(";");
        sb.append("DomStorageEnabled：");
        sb.append(settings.d());
        sb.append(";");
        sb.append("DatabaseEnabled：");
        sb.append(settings.c());
        sb.append(";");
        sb.append("LoadWithOverviewMode：");
        sb.append(settings.g());
        sb.append(";");
        sb.append("TextSize：");
        sb.append(settings.i());
        return sb.toString();
    }
}
