package app.dialogs

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import ads.isPremium
import com.applovin.impl.fw
import com.applovin.impl.us
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import persistence.QueryHelper
import results.QueryResult
import java.util.Objects

class ConsentUpdateListener(
    private val owner: Any, private val state: Any, private val callback: Any
) : ConsentInformation.OnConsentInfoUpdateSuccessListener, QueryHelper.QueryMapper {

    /**
     * key is cast to String in apply and to ConsentFailedListener in onConsentInfoUpdateSuccess,
     * so one instance can only serve one of the two roles.
     */
    private val key: Any = fw.i

    /**
     * The constructor fields are read as query roles here; built with the consent roles instead,
     * these casts throw ClassCastException.
     */
    override fun apply(o: Any?): Any? {
        val helper = owner as QueryHelper
        val query = key as String
        val values = state as Map<*, *>
        val builder = callback as QueryResult.QueryResultBuilder
        val database = o as SQLiteDatabase
        Objects.requireNonNull(helper)
        // The query binds no arguments.
        return QueryHelper.query(database.rawQuery(query, arrayOf()), us(helper, values, builder, 2))
    }

    override fun onConsentInfoUpdateSuccess() {
        val activity = owner as Activity
        val failedListener = key as ConsentManager.ConsentFailedListener
        val manager = state as ConsentManager
        val completeListener = callback as ConsentManager.ConsentCompleteListener
        // Premium users never see the consent form.
        if (!activity.isPremium()) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormLoadListener(manager, completeListener, failedListener))
        } else {
            Objects.requireNonNull(failedListener)
        }
    }
}
