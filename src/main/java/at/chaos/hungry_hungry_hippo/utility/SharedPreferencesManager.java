/*
 * Stores and reads settings by key by forwarding to the DatabaseService singleton; get casts the
 * stored value back to the caller's type unchecked, passing default_ along.
 */
package at.chaos.hungry_hungry_hippo.utility;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;

public class SharedPreferencesManager {
    public static <T>  void put(Context context, String key, T value) {
        DatabaseService.getInstance(context).putValue(key, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T default_) {
        return (T) DatabaseService.getInstance(context).getValue(key, default_);
    }
}
