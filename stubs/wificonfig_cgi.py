#!/usr/bin/env python3
"""Stand-in for the router's Wi-Fi configuration CGI (/cgi-bin/WifiConfig.cgi) on 127.0.0.1:8080.

It holds the router's Wi-Fi settings in memory: GetChannels reports them with the channel list,
COMMIT=Save keeps new ones, FactoryResetButton restores the starting ones, RebootButton only answers."""
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit, parse_qs

FACTORY = {"AP_SSID": "AIR_Drive", "AP_PRIMARY_CH": "6", "AP_SECMODE": "WPA", "PSK_KEY": "12345678"}
settings = dict(FACTORY)
CHANNELS = range(1, 12)


def channel_page():
    lines = ["Channel %02d : %dMHz" % (ch, 2407 + 5 * ch) for ch in CHANNELS]
    current = ["%s=%s" % (key, settings[key]) for key in ("AP_SSID", "AP_PRIMARY_CH", "AP_SECMODE", "PSK_KEY")]
    return "\n".join(lines) + "\n<br>\n<br>Current settings:\n" + "\n".join(current) + "\n"


class WifiConfig(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/cgi-bin/WifiConfig.cgi":
            self.send_error(404)
            return
        query = {key: values[0] for key, values in parse_qs(url.query, keep_blank_values=True).items()}
        body = "OK\n"
        if query.get("CountryCodeButton") == "GetChannels":
            body = channel_page()
        elif query.get("COMMIT") == "Save":
            for key in FACTORY:
                if key in query:
                    settings[key] = query[key]
        elif query.get("FactoryResetButton") == "FactoryReset":
            settings.clear()
            settings.update(FACTORY)
        data = body.encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", 8080), WifiConfig).serve_forever()
