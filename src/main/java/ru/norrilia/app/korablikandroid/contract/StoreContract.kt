/*
 * Launches the store list screen with options taken from the input and reads the chosen store
 * back. Each optional extra is put only when it carries a value: non-empty text, a positive
 * adapter mode, or a non-null city or list. This lets the receiving screen tell absent options
 * from given ones. The two availability flags are always sent. parseResult returns null only when
 * no intent comes back; otherwise it returns an output object in which only the fields whose
 * extras are present are set.
 */
package ru.norrilia.app.korablikandroid.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.norrilia.app.korablikandroid.activities.StoreListActivity
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.data.Store
import ru.norrilia.app.korablikandroid.data.contracts.inputs.StoreContractInput
import ru.norrilia.app.korablikandroid.data.contracts.outputs.StoreContractOutput
import ru.norrilia.app.korablikandroid.util.CommonUtils

class StoreContract : ActivityResultContract<StoreContractInput?, StoreContractOutput?>() {

    public override fun createIntent(context: Context, input: StoreContractInput?): Intent {
        val intent = Intent(context, StoreListActivity::class.java)
        if (input == null) {
            return intent
        }
        if (CommonUtils.isNotEmpty(input.titleString)) {
            intent.putExtra("key_activity_title", input.titleString)
        }
        if (input.adapterMode > 0) {
            intent.putExtra("key_adapter_mode", input.adapterMode)
        }
        if (input.selectedCity != null) {
            intent.putExtra("key_selected_city", input.selectedCity)
        }
        if (input.storeList != null) {
            // Casting to ArrayList gives a Serializable value, which is the form putExtra takes
            // for these lists.
            val storeArray = input.storeList as ArrayList<Store?>
            intent.putExtra("key_store_list", storeArray)
        }
        if (input.offerIdList != null) {
            val offerIdArray = input.offerIdList as ArrayList<Int?>
            intent.putExtra("key_offer_id_list", offerIdArray)
        }
        intent.putExtra("key_is_show_available", input.isShowAvailable)
        intent.putExtra(
            "key_is_show_available_product_count",
            input.isShowAvailableProductCount
        )
        if (CommonUtils.isNotEmpty(input.titleAvailableString)) {
            intent.putExtra(
                "key_product_status_title_available",
                input.titleAvailableString
            )
        }
        if (CommonUtils.isNotEmpty(input.titleNotAvailableString)) {
            intent.putExtra(
                "key_product_status_title_not_available",
                input.titleNotAvailableString
            )
        }
        return intent
    }

    public override fun parseResult(resultCode: Int, intent: Intent?): StoreContractOutput? {
        if (intent == null) {
            return null
        }
        // Created even when no result extras are present, so any returned intent gives a non-null
        // output whose unset fields keep what the constructor gave them.
        val output: StoreContractOutput = StoreContractOutput()
        if (intent!!.hasExtra(StoreListActivity.RESULT_KEY_STORE_ID)) {
            // The store id arrives as a string extra and is parsed with toInt, so "42" is stored
            // as 42.
            output.setStoreId(intent!!.getStringExtra(StoreListActivity.RESULT_KEY_STORE_ID)!!.toInt())
        }
        if (intent!!.hasExtra("result_key_store")) {
            output.setSelectedStore(intent!!.getSerializableExtra("result_key_store") as Store?)
        }
        if (intent!!.hasExtra("result_key_city")) {
            output.setStoreCity(intent!!.getSerializableExtra("result_key_city") as City?)
        }
        return output
    }
}
