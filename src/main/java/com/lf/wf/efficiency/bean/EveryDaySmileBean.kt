package com.lf.wf.efficiency.bean

/**
 * A page of jokes. msg is "ok" when the page came; otherwise it tells why and the server sends
 * result as null, so result is read only after msg is checked.
 */
class EveryDaySmileBean(
    var msg: String?,
    var result: SmileResult
) {
    class SmileResult(
        var list: MutableList<SmileBean>?
    )
}
