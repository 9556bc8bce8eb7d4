package app.ssh

/** No SSH session: the state before the first connect and after a disconnect. */
object ConnectionStateDisconnected : ConnectionState() {
    override fun toString(): String = "Disconnected"
}
