package com.talrerel

import android.app.Application
import app.ssh.session.VpnSession
import traffic.stats.TrafficStats

/** Holds what the VPN service shares with the screens: the connected SSH session and the tunnel's traffic. */
class Socks5Application : Application() {
    @Volatile
    var vpnSession: VpnSession? = null

    val trafficStats = TrafficStats()
}
