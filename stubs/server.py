#!/usr/bin/env python3
"""Stand-in for the game's server, which can't be had: answers each POSTed packet.

The answer is a packet of the request's type + 1 holding, as a string, the request's X-Online-Host
header ("" when it came directly), then the request's body after its type. It serves as the
gateway too: point -Dxiyou.gateway at it. Usage: python3 stubs/server.py PORT
"""
import http.server
import struct
import sys


class Handler(http.server.BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        kind = struct.unpack(">H", body[:2])[0]
        host = (self.headers.get("X-Online-Host") or "").encode("utf-8")
        answer = struct.pack(">HH", (kind + 1) & 0xFFFF, len(host)) + host + body[2:]
        self.send_response(200)
        self.send_header("Content-Type", "application/octet-stream")
        self.send_header("Content-Length", str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)
        print("packet %d from %s via %r" % (kind, self.client_address[0], host.decode()), flush=True)


if __name__ == "__main__":
    http.server.HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
