// A plain stand-in for the online game server, which is not part of this project and is not
// rebuilt here: a WebSocket endpoint at /play on 127.0.0.1 (a port chosen at start) that speaks the
// JSON messages KmpOnlineClient writes and parses. The tests and the start command run it.
package com.obnevio.damka.stubs

import com.obnevio.damka.json
import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.Move
import com.obnevio.damka.str
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class GameServerStub : AutoCloseable {
    private class Player(val session: DefaultWebSocketServerSession, var name: String = "")

    private class Room(val code: String, var board: BoardState = CheckersRules.initialBoard()) {
        val players = arrayOfNulls<Player>(2)
    }

    private val lock = Mutex()
    private val rooms = HashMap<String, Room>()
    private var waiting: Player? = null

    private val server = embeddedServer(CIO, host = "127.0.0.1", port = 0) {
        install(WebSockets)
        routing {
            webSocket("/play") {
                val me = Player(this)
                try {
                    for (frame in incoming) {
                        if (frame is Frame.Text) lock.withLock { handle(me, Json.parseToJsonElement(frame.readText()).jsonObject) }
                    }
                } finally {
                    lock.withLock { if (waiting === me) waiting = null }
                }
            }
        }
    }.start()

    val url: String = "ws://127.0.0.1:${runBlocking { server.engine.resolvedConnectors().first().port }}/play"

    private suspend fun handle(me: Player, message: JsonObject) {
        when (message.str("type")) {
            "hello" -> me.name = message.str("name")
            "matchmake" -> {
                val other = waiting
                if (other == null || other === me) {
                    waiting = me
                    send(me, json("info", "message" to "אין כרגע שחקן פנוי. ממתין ליריב..."))
                } else {
                    waiting = null
                    val room = newRoom(other)
                    room.players[1] = me
                    send(other, roomState("matched", room, 1, "נמצא יריב"))
                    send(me, roomState("matched", room, 2, "נמצא יריב"))
                }
            }
            "cancel_matchmake" -> {
                if (waiting === me) waiting = null
                send(me, json("info", "message" to "החיפוש בוטל"))
            }
            "create" -> send(me, roomState("created", newRoom(me), 1, "החדר נוצר"))
            "join" -> {
                val room = rooms[message.str("room")]
                when {
                    room == null -> send(me, json("error", "message" to "החדר לא נמצא"))
                    room.players[1] != null -> send(me, json("error", "message" to "החדר מלא"))
                    else -> {
                        room.players[1] = me
                        send(me, roomState("joined", room, 2, "הצטרפת לחדר"))
                        room.players[0]?.let { send(it, roomState("board", room, 1, "יריב הצטרף")) }
                    }
                }
            }
            "move" -> {
                val room = rooms[message.str("room")]
                val side = room?.players?.indexOf(me)?.plus(1) ?: 0
                val path = message["path"]?.jsonArray?.map { it.jsonPrimitive.int }.orEmpty()
                val next = room?.takeIf { side > 0 && it.board.turn == side }
                    ?.let { runCatching { CheckersRules.applyMove(it.board, Move(path)) }.getOrNull() }
                if (room == null || next == null) {
                    send(me, json("error", "message" to "המהלך נדחה"))
                } else {
                    room.board = next
                    room.players.forEachIndexed { index, player -> player?.let { send(it, roomState("board", room, index + 1, "")) } }
                }
            }
            "chat" -> {
                val players = rooms[message.str("room")]?.players.orEmpty()
                if (me in players) players.filterNotNull().forEach { send(it, json("chat", "player" to me.name, "body" to message.str("body"))) }
            }
        }
    }

    private fun newRoom(creator: Player): Room =
        Room("${1000 + rooms.size + 1}").also {
            it.players[0] = creator
            rooms[it.code] = it
        }

    private fun roomState(type: String, room: Room, side: Int, message: String): JsonObject =
        JsonObject(
            json(type, "room" to room.code, "board" to CheckersRules.serialize(room.board), "message" to message) +
                ("side" to JsonPrimitive(side)),
        )

    private suspend fun send(player: Player, message: JsonObject) {
        runCatching { player.session.send(Frame.Text(message.toString())) }
    }

    override fun close() = server.stop(0, 500)
}
