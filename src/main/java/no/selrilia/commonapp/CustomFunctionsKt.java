package no.selrilia.commonapp;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public final class CustomFunctionsKt {
    private static final Gson gson = new Gson();

    public static final Gson getGson() {
        return gson;
    }

    /**
     * The wrapper removes itself after the first value, so the observer runs at most once. It may
     * fire straight away if the LiveData already holds a value.
     */
    public static final <T> void observeOnce(final LiveData<T> liveData, LifecycleOwner lifecycleOwner, Observer<T> observer) {
        // Detaches itself after delivering the first value
        liveData.observe(lifecycleOwner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                observer.onChanged(value);
                liveData.removeObserver(this);
            }
        });
    }

    /**
     * Round-trips through JSON. O is erased at runtime, so the target class is passed in for the
     * TypeToken to carry the real target type.
     */
    public static final <I, O> O convert(I obj, Class<O> outClass) {
        String data = getGson().toJson(obj);

        Type type = TypeToken.get(outClass).getType();

        return getGson().fromJson(data, type);
    }

    /**
     * Numbers come back as Double and nested objects as maps, as Gson's default map decoding does.
     */
    public static final <T> Map<String, Object> serializeToMap(T obj) {
        String data = getGson().toJson(obj);

        Type type = (new TypeToken<Map<String, ? extends Object>>() {
        }).getType();

        return getGson().fromJson(data, type);
    }
}
