package app.datastore2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 读取数据库错误处理函数
 *
 * @param flowCollector 接收配置数据的 FlowCollector
 * @param exception 捕获到的异常
 */
suspend fun readUserStateErrorHandler(flowCollector: FlowCollector<Preferences>,exception : Throwable){
    // An IOException becomes one empty snapshot, so collectors see defaults. Any other exception
    // fails the flow.
    when (exception){
        //检测到IOException时发送空配置
        is IOException -> flowCollector.emit(emptyPreferences())

        //其他异常继续抛出
        else -> throw exception
    }
}

/**
 * readUserStateErrorHandler as the catch handler of the user-state flow:
 * `userStateDataStore.data.catch(ReadUserStateErrorHandler())`.
 */
class ReadUserStateErrorHandler : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<Preferences>, exception: Throwable) {
        readUserStateErrorHandler(flowCollector, exception)
    }
}
