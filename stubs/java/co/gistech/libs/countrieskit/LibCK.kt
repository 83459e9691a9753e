/*
 * Stand-in for the country-name library (co.gistech.libs.countrieskit), which no registry serves:
 * country names from java.util.Locale's display country, in the language the app's resources use.
 */
package co.gistech.libs.countrieskit

import android.content.Context
import java.util.Locale

object LibCK {

    /** ISO 3166 two-letter codes, lower case. */
    @JvmStatic
    val countriesISO: Array<String> =
        Locale.getISOCountries().map { it.lowercase(Locale.ROOT) }.toTypedArray()

    /** "de" → "Germany" (in the app's language); an unknown code comes back upper-cased, null gives "". */
    @JvmStatic
    fun getCountryName(context: Context, code: String?): String {
        if (code.isNullOrBlank()) return ""
        val language = context.resources.configuration.locales[0] ?: Locale.getDefault()
        return Locale("", code.uppercase(Locale.ROOT)).getDisplayCountry(language)
    }

    @JvmStatic
    fun getCountryNameByCode(context: Context, code: String): String = getCountryName(context, code)
}
