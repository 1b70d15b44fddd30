#!/usr/bin/env python3
"""Stub server: a small stand-in for the app's server, which is not available here.

It answers the app's form POSTs from its own data files beside it (goods.csv, exercise.csv,
picture.csv) in the reply shape that the app reads, and serves the placeholder pictures in img/.
Usage: python3 stubs/server.py [port]   (8765 by default, where configure.U points)
"""
import csv
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


def table(name):
    """The rows of name.csv; digits become numbers and empty cells are left out."""
    with open(os.path.join(HERE, name + '.csv'), encoding='utf-8') as f:
        return [{k: int(v) if v.isdigit() else v for k, v in row.items() if v} for row in csv.DictReader(f)]


def page(rows, form):
    count, current = int(form['showCount']), int(form['currentPage'])
    return {'success': True, 'totalPage': -(-len(rows) // count),
            'data': {'dataList': rows[(current - 1) * count:current * count]}}


ROUTES = {
    '/itry/list': lambda form: page(table('goods'), form),
    '/exercise/list': lambda form: page(table('exercise'), form),
    '/picture/turn': lambda form: {'success': True, 'data': {
        'dataList': [row for row in table('picture') if str(row['type']) == form.get('type')]}},
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        form = {k: v[0] for k, v in parse_qs(body).items()}
        if self.path not in ROUTES:
            return self.send_error(404)
        try:
            reply = ROUTES[self.path](form)
        except (KeyError, ValueError, ZeroDivisionError):
            reply = {'success': False, 'data': None}
        self.reply(json.dumps(reply, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def do_GET(self):
        path = os.path.join(HERE, 'img', os.path.basename(self.path))
        if not self.path.startswith('/img/') or not os.path.isfile(path):
            return self.send_error(404)
        with open(path, 'rb') as f:
            self.reply(f.read(), 'image/png')

    def reply(self, data, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print('stub server on http://localhost:%d/' % port, flush=True)
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
