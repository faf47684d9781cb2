/*
 * Builds the launch intent for the city list screen and turns its result back into a City. Without
 * input a bare intent is sent. With input, the selected city id is attached only when positive,
 * while the close and delivery flags are always sent.
 */
package ru.norrilia.app.korablikandroid.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.norrilia.app.korablikandroid.activities.CityListActivity
import ru.norrilia.app.korablikandroid.data.City
import ru.norrilia.app.korablikandroid.data.contracts.inputs.CityContractInput

class CityContract : ActivityResultContract<CityContractInput?, City?>() {

    public override fun createIntent(context: Context, input: CityContractInput?): Intent {
        val intent = Intent(context, CityListActivity::class.java)
        if (input == null) {
            return intent
        }
        if (input.cityId > 0) {
            intent.putExtra("key_selected_city_id", input.cityId)
        }
        intent.putExtra("can_close", input.isCanClose)
        intent.putExtra("key_delivery_available", input.isDeliveryAvailable)
        return intent
    }

    public override fun parseResult(resultCode: Int, intent: Intent?): City? {
        var city: City? = null
        if (intent == null) {
            return null
        }
        // A missing extra leaves city null, so an intent without a chosen city yields the same
        // null as no intent at all.
        if (intent!!.hasExtra("key_activity_result_city")) {
            city = intent!!.getSerializableExtra("key_activity_result_city") as City?
        }
        return city
    }
}
