package app.livedata

import androidx.lifecycle.MutableLiveData

/** A one-shot event (e.g. "first launch") that a screen observes; it holds no value until posted. */
class EventLiveData : MutableLiveData<Boolean>()
