"""Stand-in for the gamebox server, which can't be had here: send code, registration, login, the
open-server list (servers.json, days counted from today), the agreement, privacy and game pages.
Users and codes live in memory; a sent code is printed where an SMS would go.
Run: python3 stubs/server.py  (localhost:8765, network.HttpUrl.BASE_URL)"""
import datetime, json, os, random
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(__file__), 'servers.json'), encoding='utf-8'))
users, codes = {}, {}  # name -> password; phone -> the code last sent


def yzm(p):
    if p['phone'] in users:
        return {'a': '0', 'b': '该手机号已注册'}
    codes[p['phone']] = '%06d' % random.randrange(1000000)
    print('SMS to %s: code %s' % (p['phone'], codes[p['phone']]), flush=True)
    return {'a': '1', 'b': '验证码已发送'}


def register(p):
    if p['name'] in users:
        return {'a': 0, 'b': '该账号已被注册'}
    users[p['name']] = p['pwd']
    return {'a': 1}


def register_phone(p):
    if codes.get(p['phone']) != p['code']:
        return {'a': '0', 'b': '验证码错误'}
    users[p['phone']] = p['pwd']
    return {'a': '1'}


def login(p):
    if users.get(p['name']) != p['pwd']:
        return {'a': '0', 'b': '账号或密码错误'}
    return {'a': '1', 'c': {'username': p['name'], 'id': str(list(users).index(p['name'])), 'nicename': p['name']}}


def servers(p, size=10):
    groups = {}
    for s in DATA['servers']:
        if str(s['type']) == p['type']:
            day = datetime.date.today() + datetime.timedelta(days=s['day'])
            start = datetime.datetime.combine(day, datetime.time.fromisoformat(s['time']))
            groups.setdefault(start, []).append(dict(DATA['games'][s['gid']], gid=s['gid'], servername=s['servername']))
    times = sorted(groups)
    upcoming = [t for t in times if t >= datetime.datetime.now()][:1]  # code 1: the next to open
    first = (int(p['page']) - 1) * size
    return {'server': [{'code': '1' if t in upcoming else '0', 'startTime': t.strftime('%m-%d %H:%M'),
                        'game': groups[t]} for t in times[first:first + size]]}


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, ctype, code=200):
        self.send_response(code)
        self.send_header('Content-Type', ctype + '; charset=utf-8')
        self.end_headers()
        self.wfile.write(body.encode())

    def do_POST(self):
        p = parse_qs(self.rfile.read(int(self.headers['Content-Length'])).decode())
        api = {'/yzm': yzm, '/register': register, '/register_phone': register_phone, '/login': login, '/servers': servers}
        self.reply(json.dumps(api[self.path]({k: v[0] for k, v in p.items()}), ensure_ascii=False), 'application/json')

    def do_GET(self):
        url = urlparse(self.path)
        game = DATA['games'].get(parse_qs(url.query).get('gid', [''])[0], {}).get('gamename')
        title = {'/agreement': '用户协议', '/privacy': '隐私协议', '/game': game, '/play': game and game + ' H5'}.get(url.path)
        self.reply('<title>%s</title><h1>%s</h1>' % (title, title), 'text/html', 200 if title else 404)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('localhost', 8765), Handler)
    print('listening on localhost:8765', flush=True)
    server.serve_forever()
