package app.ssh.forward

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.appcompat.widget.ThemeUtils
import androidx.core.graphics.ColorUtils
import app.ssh.packet.DnsPacketBuilder
import app.ssh.session.VpnSession
import kotlinx.coroutines.CoroutineScope
import org.xbill.DNS.ARecord
import org.xbill.DNS.Flags
import org.xbill.DNS.Header
import org.xbill.DNS.Message
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import java.io.Serializable
import java.net.Inet4Address
import java.net.InetAddress

// Holds either the drawable tint id tables (no-arg constructor) or the DNS resolver state.
class TintResources {
    val sshManager: Any
    val responder: Any
    val scope: Any
    val defaultDnsServer: Serializable
    val customHosts: Any
    val cache: Any

    constructor() {
        this.sshManager = intArrayOf(2131165300, 2131165298, 2131165224)
        this.responder = intArrayOf(2131165248, 2131165283, 2131165255, 2131165250, 2131165251, 2131165254, 2131165253)
        this.scope = intArrayOf(2131165297, 2131165299, 2131165241, 2131165293, 2131165294, 2131165295, 2131165296)
        this.defaultDnsServer = intArrayOf(2131165273, 2131165239, 2131165272)
        this.customHosts = intArrayOf(2131165291, 2131165301)
        this.cache = intArrayOf(2131165227, 2131165233, 2131165228, 2131165234)
    }

    constructor(
        sshManager: VpnSession,
        responder: (ByteArray) -> Unit,
        scope: CoroutineScope,
        defaultDnsServer: String,
        customHosts: Map<String, String>
    ) {
        this.sshManager = sshManager
        this.responder = responder
        this.scope = scope
        this.defaultDnsServer = defaultDnsServer
        this.customHosts = customHosts
        this.cache = LruCache(128, 0.75f, true)
    }

    /**
     * Only valid on an instance built by the no-arg constructor, since the id checks below cast
     * fields to IntArray. An id that matches nothing returns null.
     */
    fun getTintList(context: Context, id: Int): ColorStateList? {
        if (id == 2131165244) {
            return AppCompatResources.getColorStateList(context, 2131034133)
        }
        if (id == 2131165290) {
            return AppCompatResources.getColorStateList(context, 2131034136)
        }
        if (id == 2131165289) {
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val themeColors = ThemeUtils.getThemeAttrColorStateList(context, 2130903344)
            // A stateful theme list supplies the first and last entries itself. Otherwise single
            // colours are looked up. ColorStateList uses the first state that matches, so the
            // order of entries matters.
            if (themeColors != null && themeColors.isStateful) {
                states[0] = intArrayOf(-android.R.attr.state_enabled)
                colors[0] = themeColors.getColorForState(states[0], 0)
                states[1] = intArrayOf(android.R.attr.state_checked)
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903293)
                states[2] = IntArray(0)
                colors[2] = themeColors.defaultColor
            } else {
                states[0] = intArrayOf(-android.R.attr.state_enabled)
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903344)
                states[1] = intArrayOf(android.R.attr.state_checked)
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903293)
                states[2] = IntArray(0)
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130903344)
            }
            return ColorStateList(states, colors)
        }
        if (id == 2131165232) {
            return createStateColorList(context, ThemeUtils.getThemeAttrColor(context, 2130903291))
        }
        if (id == 2131165226) {
            return createStateColorList(context, 0)
        }
        if (id == 2131165231) {
            return createStateColorList(context, ThemeUtils.getThemeAttrColor(context, 2130903289))
        }
        // These two ids skip the table checks and fall through to the final return.
        if (id != 2131165285 && id != 2131165286) {
            if (containsId(responder as IntArray, id)) {
                return ThemeUtils.getThemeAttrColorStateList(context, 2130903295)
            }
            if (containsId(customHosts as IntArray, id)) {
                return AppCompatResources.getColorStateList(context, 2131034132)
            }
            if (containsId(cache as IntArray, id)) {
                return AppCompatResources.getColorStateList(context, 2131034131)
            }
            if (id == 2131165282) {
                return AppCompatResources.getColorStateList(context, 2131034134)
            }
            return null
        }
        return AppCompatResources.getColorStateList(context, 2131034135)
    }

    companion object {
        /**
         * Null means the query is not answered locally. That happens for a null record, an empty
         * hosts map, a non-A query, an unmapped name, a non-IPv4 value or any exception.
         */
        fun buildDnsResponse(h: TintResources, record: Record?, id: Int): ByteArray? {
            if (record == null) return null

            @Suppress("UNCHECKED_CAST")
            val hosts = h.customHosts as Map<String, String>
            if (hosts.isEmpty() || record.type != Type.A) return null

            // Lookup key is lowercased without the trailing dot, so "Example.COM." finds
            // "example.com". Map keys must already be in that form.
            val cname = record.name.toString().lowercase().trimEnd('.')
            val ip = hosts.get(cname) ?: return null

            try {
                // A literal address is parsed without a lookup. A hostname value here triggers a
                // real name lookup.
                val resolved = InetAddress.getByName(ip)
                val ips: List<InetAddress> = if (resolved is Inet4Address) listOf(resolved) else emptyList()

                if (ips.isEmpty()) return null

                val response = Message()

                response.header = Header(id)

                // QR marks the message as a response rather than a query.
                response.header.setFlag(Flags.QR.toInt())

                response.addRecord(record, Section.QUESTION)

                for (addr in ips) {
                    response.addRecord(
                        ARecord(record.name, record.dClass, 60, addr as Inet4Address),
                        Section.ANSWER
                    )
                }

                return response.toWire()
            } catch (e: Exception) {
                return null
            }
        }

        fun sendResponse(
            h: TintResources,
            originalPacket: IpPacket,
            originalUdp: UdpHeader,
            dnsResponse: ByteArray
        ) {
            try {
                val udpPayload =
                    DnsPacketBuilder().apply {
                        // Ports and addresses are swapped so the reply returns to the socket that
                        // sent the query.
                        srcPort = originalUdp.dstPort
                        dstPort = originalUdp.srcPort
                        srcIp = originalPacket.dstIp
                        dstIp = originalPacket.srcIp
                        payload = dnsResponse
                    }.build()

                val responsePacket =
                    IpPacketBuilder().apply {
                        // 17 is UDP.
                        protocol = 17
                        srcIp = originalPacket.dstIp
                        dstIp = originalPacket.srcIp
                        ttl = 64
                        identification =
                            (System.currentTimeMillis() and 0xFFFF).toInt()
                        payload = udpPayload
                    }.build()

                @Suppress("UNCHECKED_CAST")
                (h.responder as (ByteArray) -> Unit)(responsePacket)
            } catch (e: Exception) {
            }
        }

        fun containsId(ids: IntArray, id: Int): Boolean {
            for (candidate in ids) {
                if (candidate == id) {
                    return true
                }
            }
            return false
        }

        /**
         * First matching state wins, so baseColor sits last as the fallback. Entries 1 and 2
         * receive equal values from the same call.
         */
        fun createStateColorList(context: Context, baseColor: Int): ColorStateList {
            val colors = IntArray(4)
            val overlay = ThemeUtils.getThemeAttrColor(context, 2130903294)
            colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903291)
            val states = arrayOfNulls<IntArray>(4)
            states[0] = intArrayOf(-android.R.attr.state_enabled)
            states[1] = intArrayOf(android.R.attr.state_pressed)
            val pressedColor = ColorUtils.compositeColors(overlay, baseColor)
            states[2] = intArrayOf(android.R.attr.state_focused)
            val focusedColor = ColorUtils.compositeColors(overlay, baseColor)
            states[3] = IntArray(0)
            colors[1] = pressedColor
            colors[2] = focusedColor
            colors[3] = baseColor
            return ColorStateList(states, colors)
        }

        /**
         * A drawable that is already a BitmapDrawable of exactly size by size is reused as is.
         * Anything else is drawn into a new ARGB_8888 square bitmap.
         */
        fun createTiledLayerDrawable(manager: ResourceManagerInternal, context: Context, sizeRes: Int): LayerDrawable {
            val size = context.resources.getDimensionPixelSize(sizeRes)
            val first = manager.getDrawable(context, 2131165287)
            val second = manager.getDrawable(context, 2131165288)
            val backgroundLayer: BitmapDrawable
            val progressLayer: BitmapDrawable
            if (first is BitmapDrawable && first.intrinsicWidth == size
                && first.intrinsicHeight == size
            ) {
                backgroundLayer = first
                // The progress layer gets its own BitmapDrawable, so the repeat tile mode set
                // below does not change the background layer.
                progressLayer = BitmapDrawable(first.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                first.setBounds(0, 0, size, size)
                first.draw(canvas)
                backgroundLayer = BitmapDrawable(bitmap)
                progressLayer = BitmapDrawable(bitmap)
            }
            // The progress bitmap repeats across the width instead of stretching.
            progressLayer.setTileModeX(Shader.TileMode.REPEAT)
            val secondaryLayer: BitmapDrawable
            if (second is BitmapDrawable && second.intrinsicWidth == size
                && second.intrinsicHeight == size
            ) {
                secondaryLayer = second
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                second.setBounds(0, 0, size, size)
                second.draw(canvas)
                secondaryLayer = BitmapDrawable(bitmap)
            }
            val layers = LayerDrawable(arrayOf<Drawable>(backgroundLayer, secondaryLayer, progressLayer))
            // These ids let progress widgets find each layer by role.
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }

        fun applyColorFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            // mutate() keeps the filter from reaching other drawables that share the same constant
            // state. A null mode falls back to SRC_IN.
            drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode ?: PorterDuff.Mode.SRC_IN))
        }
    }
}
