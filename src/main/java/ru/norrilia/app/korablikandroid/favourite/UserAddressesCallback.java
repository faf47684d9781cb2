/*
 * Callback for a loaded list of user addresses; failures arrive through the inherited
 * onUserDataError.
 */
package ru.norrilia.app.korablikandroid.favourite;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.response.AddressResponse;

public interface UserAddressesCallback extends UserDataErrorCallback {

    void onUserAddressesLoaded(List<AddressResponse> addressList);

}
