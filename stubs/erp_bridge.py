#!/usr/bin/env python3
"""Stand-in for the ERP bridge (a server of the ERP maker that is not to be had here).

HTTP on a local port. Every request needs "Authorization: Bearer KEY" (401 otherwise).
GET /ping answers 200. POST /invoices takes {"invoices": [...]} and answers, in batch order,
{"results": [{"status": "created", "id": ...} | {"status": "duplicate", "id": ...} |
{"status": "error", "error": ...}]}: created for a new id, duplicate for an id it already has,
error for an invoice it cannot take (no id, no lines, or lines that do not add up to the total).
What it took is kept in memory and printed.

Run: python3 stubs/erp_bridge.py KEY 8095
and set Settings > ERP > ERP address to http://127.0.0.1:8095, API key to KEY.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

KEY = sys.argv[1]
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8095
received = {}


def problem(invoice):
    if not invoice.get("id"):
        return "no id"
    lines = invoice.get("lines") or []
    if not lines:
        return "no lines"
    if abs(sum(line.get("total", 0) for line in lines) - invoice.get("total", 0)) > 0.005:
        return "lines do not add up to the total"
    return None


class Bridge(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def authorized(self):
        if self.headers.get("Authorization") == "Bearer " + KEY:
            return True
        self.answer(401, {"error": "unauthorized"})
        return False

    def do_GET(self):
        if self.path != "/ping":
            self.answer(404, {"error": "not found"})
        elif self.authorized():
            self.answer(200, {"status": "ok"})

    def do_POST(self):
        if self.path != "/invoices":
            self.answer(404, {"error": "not found"})
            return
        if not self.authorized():
            return
        invoices = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0)))).get("invoices", [])
        results = []
        for invoice in invoices:
            error = problem(invoice)
            if error:
                results.append({"status": "error", "error": error})
            elif invoice["id"] in received:
                results.append({"status": "duplicate", "id": invoice["id"]})
            else:
                received[invoice["id"]] = invoice
                print("created", invoice["id"], invoice["total"], flush=True)
                results.append({"status": "created", "id": invoice["id"]})
        self.answer(200, {"results": results})


print("ERP bridge on port", PORT, flush=True)
ThreadingHTTPServer(("127.0.0.1", PORT), Bridge).serve_forever()
