"""Stand-in for the gamebox server (HttpUrl.BASE_URL). Users and codes live in memory; a sent code
is printed where an SMS would go. Run: python3 stubs/server.py"""
import datetime, json, os, random
from urllib.parse import parse_qs
from wsgiref.simple_server import make_server

DATA = json.load(open(os.path.join(os.path.dirname(__file__), 'servers.json'), encoding='utf-8'))
users, codes = {}, {}  # name -> password, phone -> code


def yzm(p):
    if p['phone'] in users:
        return {'a': '0', 'b': '该手机号已注册'}
    codes[p['phone']] = '%06d' % random.randrange(1000000)
    print('SMS to %s: code %s' % (p['phone'], codes[p['phone']]), flush=True)
    return {'a': '1', 'b': '验证码已发送'}


def register(p):  # by name, or by phone with the code sent to it
    name = p.get('name') or p['phone']
    if name in users:
        return {'a': '0', 'b': '该账号已被注册'}
    if 'code' in p and codes.get(name) != p['code']:
        return {'a': '0', 'b': '验证码错误'}
    users[name] = p['pwd']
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


def app(env, start):
    if env['REQUEST_METHOD'] == 'POST':
        p = parse_qs(env['wsgi.input'].read(int(env['CONTENT_LENGTH'])).decode())
        api = {'/yzm': yzm, '/register': register, '/login': login, '/servers': servers}[env['PATH_INFO']]
        start('200 OK', [('Content-Type', 'application/json; charset=utf-8')])
        return [json.dumps(api({k: v[0] for k, v in p.items()}), ensure_ascii=False).encode()]
    game = DATA['games'].get(parse_qs(env['QUERY_STRING']).get('gid', [''])[0], {}).get('gamename')
    title = {'/agreement': '用户协议', '/privacy': '隐私协议', '/game': game, '/play': game}.get(env['PATH_INFO'])
    start('200 OK' if title else '404 Not Found', [('Content-Type', 'text/html; charset=utf-8')])
    return [('<title>%s</title><h1>%s</h1>' % (title, title)).encode()]


if __name__ == '__main__':
    server = make_server('localhost', 8765, app)
    print('listening on localhost:8765', flush=True)
    server.serve_forever()
