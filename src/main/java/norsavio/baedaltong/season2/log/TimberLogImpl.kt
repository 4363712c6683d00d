package norsavio.baedaltong.season2.log

import timber.log.Timber

class TimberLogImpl : TimberLog {

    companion object {
        /**
         * Each call creates a new CrashlyticsTree and passes it to Timber.plant.
         */
        fun plant() {
            Timber.plant(CrashlyticsTree())
        }
    }

}
