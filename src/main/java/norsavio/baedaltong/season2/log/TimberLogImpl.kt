package norsavio.baedaltong.season2.log

import f.a.a_2

class TimberLogImpl : TimberLog {

    companion object {
        /**
         * Each call creates a new CrashlyticsTree and passes it to a_2.a.
         */
        fun plant() {
            a_2.a(CrashlyticsTree())
        }
    }

}
