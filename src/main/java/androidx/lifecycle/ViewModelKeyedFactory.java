package androidx.lifecycle;

import java.util.Map;

import javax.inject.Provider;

/**
 * Makes the view model registered under the key it is asked for (ViewModelProvider.get(key, class)),
 * from that key's creator. A key with no creator is refused with IllegalArgumentException. It lives in
 * androidx.lifecycle because ViewModelProvider.KeyedFactory is package-private there.
 */
public final class ViewModelKeyedFactory extends ViewModelProvider.KeyedFactory {

    private final Map<String, Provider<ViewModel>> creators;

    public ViewModelKeyedFactory(Map<String, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass) {
        // A key that is absent and a key mapped to null both return null here, so both end in the
        // exception below.
        Provider<ViewModel> creator = creators.get(key);
        if (creator == null) {
            throw new IllegalArgumentException("no view model with the key " + key);
        }
        // The cast fails with ClassCastException if the key's creator makes a model that isn't a
        // modelClass.
        return modelClass.cast(creator.get());
    }
}
