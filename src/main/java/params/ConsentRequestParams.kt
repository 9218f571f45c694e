package params

import com.google.android.ump.ConsentRequestParameters

/** The consent request the splash sends: default parameters (not tagged as under the age of consent). */
@Suppress("FunctionName")
fun ConsentRequestParams(): ConsentRequestParameters = ConsentRequestParameters.Builder().build()
