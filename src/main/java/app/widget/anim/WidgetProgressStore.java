package app.widget.anim;

import com.talleto.wifi.wit.aide.util.MmkvUtil;

/**
 * Singleton, created with the class because Kotlin callers read the field directly. Progress is
 * stored through MmkvUtil under "widgetCurrent" and reads 0 until the first write.
 */
public class WidgetProgressStore {
    public static volatile WidgetProgressStore instance = new WidgetProgressStore();

    public static WidgetProgressStore getInstance() {
        if (instance == null) {
            synchronized (WidgetProgressStore.class) {
                if (instance == null) {
                    instance = new WidgetProgressStore();
                }
            }
        }
        return instance;
    }

    public int getMaxValue() {
        // This is a fixed upper bound. setCurrentValue does not clamp to it.
        return 40;
    }

    public int getCurrentValue() {
        return MmkvUtil.getInt("widgetCurrent", 0);
    }

    public void setCurrentValue(int currentValue) {
        MmkvUtil.setInt("widgetCurrent", currentValue);
    }
}
