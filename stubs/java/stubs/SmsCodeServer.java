/*
 * Stand-in for the SMS code service (a sign-in service): POST /getCode with phone. A number it
 * accepts (11 digits starting with 1) gets code 0 and "验证码已发送"; any other gets code 1008.
 * No message is sent.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SmsCodeServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String phone = StandInServers.form(exchange).get("phone");
        JsonObject answer = new JsonObject();
        if (phone != null && phone.matches("1\\d{10}")) {
            answer.addProperty("code", 0);
            answer.addProperty("message", "验证码已发送");
        } else {
            answer.addProperty("code", 1008);
            answer.addProperty("message", "手机号格式不正确");
        }
        StandInServers.answer(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
