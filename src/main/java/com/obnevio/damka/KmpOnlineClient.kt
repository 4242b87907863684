/*
 * Keeps one WebSocket connection to a checkers game server, sending JSON commands and turning
 * incoming text frames into OnlineEvent values handed to onEvent. connect launches a coroutine in
 * the given scope that opens the socket, stores the session, sends a hello with the player name
 * and then reads frames until the socket ends. Every send method builds a JSON object and goes
 * through sendJson, which drops it when no session is open, so commands only take effect once
 * connect has opened the socket. close tears down the session, the reader job and the HttpClient.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.CheckersRules
import com.obnevio.damka.shared.Move
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class KmpOnlineClient(
    private val serverUrl: String,
    private val playerName: String,
    private val scope: CoroutineScope,
    private val onEvent: (OnlineEvent) -> Unit,
) {
    private val client = HttpClient(platformHttpClientEngine()) {
        install(WebSockets) {
            pingIntervalMillis = 15_000
        }
        install(HttpTimeout) {
            connectTimeoutMillis = 12_000
            requestTimeoutMillis = 30_000
        }
    }
    private var session: DefaultClientWebSocketSession? = null
    private var job: Job? = null

    fun connect() {
        // Cancelling the previous job first keeps a single reader loop per client.
        job?.cancel()
        job = scope.launch {
            try {
                client.webSocket(urlString = serverUrl) {
                    // Sends issued before this point find no session and are dropped.
                    session = this
                    sendJson(json("hello", "name" to playerName))
                    onEvent(OnlineEvent.Connected)
                    for (frame in incoming) {
                        // Only text frames are parsed; other frame types are skipped.
                        if (frame is Frame.Text) {
                            onEvent(parse(frame.readText()))
                        }
                    }
                }
                // Reached when the server closes the socket without an exception.
                onEvent(OnlineEvent.Disconnected)
            } catch (t: Throwable) {
                // Cancellation from close or a repeated connect is rethrown, so it raises no Error
                // event.
                if (t is CancellationException) throw t
                onEvent(OnlineEvent.Error(t.message ?: "שגיאת חיבור"))
                // A session that was open is lost with the failure.
                if (session != null) onEvent(OnlineEvent.Disconnected)
            } finally {
                // Clearing the session makes later sends no-ops until the next connect.
                session = null
            }
        }
    }

    fun createRoom() = sendJson(json("create"))
    fun joinRoom(room: String) = sendJson(json("join", "room" to room))
    fun matchmake() = sendJson(json("matchmake"))
    fun cancelMatchmake() = sendJson(json("cancel_matchmake"))
    fun sendMove(room: String, move: Move) {
        sendJson(
            buildJsonObject {
                put("type", JsonPrimitive("move"))
                put("room", JsonPrimitive(room))
                // The move path goes out as a JSON array of ints, one per path entry.
                put("path", buildJsonArray { move.path.forEach { add(JsonPrimitive(it.toInt())) } })
            },
        )
    }

    fun sendChat(room: String, body: String) = sendJson(json("chat", "room" to room, "body" to body))

    fun close() {
        val activeSession = session
        session = null
        job?.cancel()
        // The session is captured before it is cleared, because closing it suspends and must run
        // in a launched coroutine; any failure is ignored.
        scope.launch { runCatching { activeSession?.close() } }
        client.close()
    }

    private fun sendJson(payload: JsonObject) {
        // With no open session the payload is discarded and no event is raised.
        val activeSession = session ?: return
        scope.launch {
            val result = runCatching { activeSession.send(Frame.Text(payload.toString())) }
            // A failed send is reported once as an Error event and is not retried.
            if (result.isFailure) onEvent(OnlineEvent.Error("החיבור לשרת נקטע. נסה לחפש יריב מחדש."))
        }
    }

    private fun parse(text: String): OnlineEvent = try {
        val value = Json.parseToJsonElement(text).jsonObject
        // The four room-related types all become RoomState, with side falling back to 0 when it is
        // absent or not an int; unknown types become Info, using the raw text when the message is
        // blank.
        when (value.str("type")) {
            "created", "matched", "joined", "board" -> OnlineEvent.RoomState(
                room = value.str("room"),
                side = value["side"]?.jsonPrimitive?.intOrNull ?: 0,
                board = CheckersRules.deserialize(value.str("board")),
                message = value.str("message"),
            )
            "chat" -> OnlineEvent.Chat(value.str("player"), value.str("body"))
            "info" -> OnlineEvent.Info(value.str("message").ifBlank { text })
            "error" -> OnlineEvent.Error(value.str("message"))
            else -> OnlineEvent.Info(value.str("message").ifBlank { text })
        }
    } catch (e: Throwable) {
        // Any parse or board deserialization failure becomes this Error event, so the read loop
        // keeps running.
        OnlineEvent.Error("הודעה לא תקינה מהשרת")
    }
}
