/*
 * Registers the application with ToastUtils before any screen can show a toast.
 */
package sean.site.p2w;

import android.app.Application;

import sean.site.p2w.utils.ToastUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
    }
}
