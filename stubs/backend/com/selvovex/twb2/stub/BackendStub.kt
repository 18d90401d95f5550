// Stand-in for the app's backend server, which can't be had here: a small working replacement on
// 127.0.0.1 that serves every call the app makes, keeps its state in memory and refuses as a real
// server would. What only an admin does there is reached through this class's own admin methods.
package com.selvovex.twb2.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID

class BackendStub(private val dataDir: File = File(System.getProperty("stub.dir", "stubs/backend"))) {
    private class Refusal(val status: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val users = HashMap<String, MutableMap<String, Any?>>()
    private val passwords = HashMap<String, String>()
    private val tokens = HashMap<String, String>()
    private val loans = HashMap<String, MutableMap<String, Any?>>()
    private val system = gson.fromJson(File(dataDir, "system.json").readText(), JsonObject::class.java)
    val uploads: File = Files.createTempDirectory("stub-uploads").toFile()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url get() = "http://127.0.0.1:${server.address.port}/"

    private val editable = setOf(
        "name", "education", "occupation", "loanPurpose", "monthlyIncome", "familyMemberCount", "contact",
        "hasCar", "hasHouse", "bankUserName", "bankName", "accountNumber", "branchName", "phone",
        "guardianNumber", "friendNumber", "rechargeAmount"
    )

    fun start() = apply {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
    }

    fun stop() = server.stop(0)

    // What an admin does on the real server, for tests and the start command only.
    @Synchronized
    fun setUserField(phone: String, field: String, value: Any?) {
        users.getValue(phone)[field] = value
    }

    @Synchronized
    fun setSystemField(field: String, value: String) = system.addProperty(field, value)

    @Synchronized
    fun user(phone: String): Map<String, Any?> = users.getValue(phone).toMap()

    /** Approves the user's loan and credits its amount to the balance. */
    @Synchronized
    fun approveLoan(phone: String) {
        val loan = loans.getValue(phone)
        loan["status"] = "approved"
        val user = users.getValue(phone)
        user["balance"] = user.int("balance") + loan.int("amount")
    }

    private fun Map<String, Any?>.int(key: String) = (this[key] as Number?)?.toInt() ?: 0

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            200 to route(exchange.requestMethod + " " + exchange.requestURI.path, exchange)
        } catch (refusal: Refusal) {
            refusal.status to mapOf("message" to refusal.message)
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(call: String, exchange: HttpExchange): Any? {
        val body = exchange.requestBody.readBytes()
        return when (call) {
            "POST /api/auth/signup" -> signUp(gson.fromJson(String(body), JsonObject::class.java))
            "POST /api/auth/login" -> logIn(gson.fromJson(String(body), JsonObject::class.java))
            "GET /api/system" -> system
            else -> {
                val phone = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                    ?.let { tokens[it] } ?: throw Refusal(401, "Please sign in")
                val user = users.getValue(phone)
                when (call) {
                    "GET /api/user/profile" -> user
                    "PUT /api/user/profile" -> updateProfile(user, gson.fromJson(String(body), Map::class.java))
                    "POST /api/user/nid" -> upload(phone, user, multipart(exchange, body), listOf("nidName", "nidNumber"),
                        listOf("nidFrontImage", "nidBackImage", "selfieImage"))
                    "POST /api/user/signature" -> upload(phone, user, multipart(exchange, body), listOf(), listOf("signatureImage"))
                    "POST /api/loan" -> createLoan(phone, user, gson.fromJson(String(body), JsonObject::class.java))
                    "GET /api/loan" -> loans[phone]
                    "POST /api/loan/pay" -> pay(loans[phone], gson.fromJson(String(body), JsonObject::class.java))
                    "POST /api/withdraw" -> withdraw(user, gson.fromJson(String(body), JsonObject::class.java))
                    else -> throw Refusal(404, "No such call: $call")
                }
            }
        }
    }

    private fun JsonObject.text(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun signUp(form: JsonObject): Any {
        val phone = form.text("phone")
        if (phone.isBlank() || form.text("password").isBlank()) throw Refusal(400, "Phone and password are required")
        if (phone in users) throw Refusal(409, "This phone number is already registered")
        passwords[phone] = form.text("password")
        users[phone] = mutableMapOf(
            "_id" to UUID.randomUUID().toString(), "phone" to phone, "balance" to 0, "totalLoanAmount" to 0,
            "hasLoan" to false, "isBanned" to false, "createdAt" to Instant.now().toString()
        )
        return token(phone)
    }

    private fun logIn(form: JsonObject): Any {
        val phone = form.text("phone")
        val password = passwords[phone] ?: throw Refusal(404, "No account for this phone number")
        if (password != form.text("password")) throw Refusal(401, "Wrong password")
        return token(phone)
    }

    private fun token(phone: String) = mapOf("token" to UUID.randomUUID().toString().also { tokens[it] = phone })

    private fun updateProfile(user: MutableMap<String, Any?>, changes: Map<*, *>): Any {
        changes.keys.firstOrNull { it !in editable }?.let { throw Refusal(400, "$it cannot be changed") }
        changes.forEach { (key, value) -> user[key as String] = value }
        return user
    }

    /** The fields of a multipart form: text as String, files as ByteArray. */
    private fun multipart(exchange: HttpExchange, body: ByteArray): Map<String, Any> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=")
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").filter { it.contains("\r\n\r\n") }.associate { part ->
            val (head, content) = part.split("\r\n\r\n", limit = 2)
            val value = content.removeSuffix("\r\n")
            Regex("name=\"([^\"]+)\"").find(head)!!.groupValues[1] to
                if ("filename=" in head) value.toByteArray(Charsets.ISO_8859_1) else value
        }
    }

    private fun upload(
        phone: String, user: MutableMap<String, Any?>, form: Map<String, Any>, texts: List<String>, files: List<String>
    ): Any {
        val missing = (texts + files).filter { form[it] == null || form[it] == "" }
        if (missing.isNotEmpty()) throw Refusal(400, "Missing ${missing.joinToString()}")
        texts.forEach { user[it] = form[it] }
        files.forEach {
            val name = "$phone-$it"
            File(uploads, name).writeBytes(form[it] as ByteArray)
            user[it] = "uploads/$name"
        }
        return user
    }

    private fun createLoan(phone: String, user: MutableMap<String, Any?>, form: JsonObject): Any {
        if (user["hasLoan"] == true) throw Refusal(409, "You already have a loan")
        val amount = form.text("amount").toIntOrNull()
        val cycle = form.text("cycle").toIntOrNull()
        if (system.getAsJsonArray("loans").none { it.asInt == amount } || system.getAsJsonArray("cycle").none { it.asInt == cycle }) {
            throw Refusal(400, "Choose a loan amount and a number of installments")
        }
        val created = Instant.now()
        loans[phone] = mutableMapOf(
            "amount" to amount, "cycle" to cycle, "status" to "pending", "createdAt" to created.toString(),
            "payments" to (1..cycle!!).map { month ->
                mutableMapOf(
                    "_id" to UUID.randomUUID().toString().replace("-", ""), "month" to month, "paidAt" to null,
                    "lastDate" to created.atOffset(ZoneOffset.UTC).plusMonths(month.toLong()).toInstant().toString()
                )
            }
        )
        user["hasLoan"] = true
        user["totalLoanAmount"] = amount
        return user
    }

    private fun pay(loan: MutableMap<String, Any?>?, form: JsonObject): Any {
        if (loan == null) throw Refusal(404, "No loan found")
        if (loan["status"] != "approved") throw Refusal(400, "The loan is not approved yet")
        @Suppress("UNCHECKED_CAST")
        val payment = (loan["payments"] as List<MutableMap<String, Any?>>).firstOrNull { it.int("month") == form.get("month").asInt }
            ?: throw Refusal(404, "No such installment")
        if (payment["paidAt"] != null) throw Refusal(409, "This installment is already paid")
        payment["paidAt"] = Instant.now().toString()
        return loan
    }

    private fun withdraw(user: MutableMap<String, Any?>, form: JsonObject): Any {
        val amount = form.get("amount").asInt
        if (user["withdrawPin"] == null || user["withdrawPin"] != form.text("password")) {
            throw Refusal(403, "Wrong withdraw code")
        }
        if (amount <= 0 || amount > user.int("balance")) throw Refusal(400, "Insufficient balance")
        user["balance"] = user.int("balance") - amount
        return mapOf("message" to "Withdraw request of ৳ $amount sent")
    }
}
