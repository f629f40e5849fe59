#!/usr/bin/env python3
"""Android build steps that plain Maven lacks (called by libs/pom.xml and app/pom.xml).

  classes AARS_DIR OUT_DIR           unzip each AAR's classes.jar and libs/*.jar into OUT_DIR
  resources MAIN AARS_DIR JAVA_DIR TARGET
                                     aapt v1 over MAIN/res and the AARs' res/: TARGET/resources.ap_,
                                     the libraries' R classes, Robolectric's test_config.properties
"""
import collections
import io
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile


def unzip_jar(data, out):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.startswith('META-INF/') and not name.startswith('META-INF/services/') \
                    and not name.endswith('.kotlin_module'):
                continue
            dest = os.path.join(out, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as f:
                f.write(jar.read(name))


def classes(aars, out):
    for aar in sorted(os.listdir(aars)):
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            for name in z.namelist():
                if name == 'classes.jar' or name.startswith('libs/') and name.endswith('.jar'):
                    unzip_jar(z.read(name), out)


# ---------------------------------------------------------------- resources (Debian's aapt v1)
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
COMMITTED_R = ('com/kw/discalclaw/R.java', 'com/kw/common/R.java', 'com/kw/bluetooth/R.java',
               'androidx/navigation/common/R.java')
# aapt v1 insists that attr is type 1; the committed R classes have attr at type 3. aapt is given
# attr as 1, and the two type ids are swapped afterwards in everything it wrote.
ATTR_AAPT, ATTR_R = 0x01, 0x03


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('%s\n%s%s' % (' '.join(cmd), r.stdout, r.stderr))


def copy_lib_res(src, dest, macros):
    """Copies an AAR's res/ into dest with what aapt v1 can't read rewritten."""
    for folder in sorted(os.listdir(src)):
        version = re.search(r'-v(\d+)', folder)
        if version and int(version.group(1)) > 29:  # framework-res is API 29
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            with open(os.path.join(src, folder, name), 'rb') as f:
                data = f.read()
            if name.endswith('.xml'):
                text = data.decode('utf-8')
                text = re.sub(r'<macro name="([^"]+)">([^<]*)</macro>\s*',
                              lambda m: macros.__setitem__(m.group(1), m.group(2)) or '', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr( [^>]*)? format="[^"]*"( name="android:[^"]+")', r'<attr\1\2', text)
                text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                if folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            with open(os.path.join(dest, folder, name), 'wb') as f:
                f.write(data)


def inline_macros(root, macros):
    for dirpath, _, files in os.walk(root):
        for name in files:
            if name.endswith('.xml'):
                path = os.path.join(dirpath, name)
                text = open(path, encoding='utf-8').read()
                new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
                if new != text:
                    open(path, 'w', encoding='utf-8').write(new)


def committed_symbols(java_dir):
    """(type, name) -> id of every field of the committed R classes."""
    out = {}
    for rel in COMMITTED_R:
        kind = None
        for line in open(os.path.join(java_dir, rel), encoding='utf-8'):
            m = re.search(r'class (\w+)', line) or re.search(r'public static int (\w+) = (\d+);', line)
            if m and m.lastindex == 1:
                kind = m.group(1)
            elif m and kind != 'styleable':
                out[(kind, m.group(1))] = int(m.group(2))
    return out


def public_xml(symbols, values):
    """R names have '_' where resource names may have '.': the style names are read from values/."""
    styles = {}
    for name in os.listdir(values):
        for style in re.findall(r'<style name="([^"]+)"', open(os.path.join(values, name), encoding='utf-8').read()):
            styles[style.replace('.', '_')] = style
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (kind, name), value in sorted(symbols.items()):
        if kind == 'style':
            name = styles.get(name, name)
        if kind == 'id':
            lines.append('  <item type="id" name="%s"/>' % name)
        if (value >> 16) & 0xff == ATTR_R and kind == 'attr':
            value = value & 0xff00ffff | ATTR_AAPT << 16
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    return '\n'.join(lines + ['</resources>', ''])


def swap_id(value):
    if value >> 24 == 0x7f and (value >> 16) & 0xff in (ATTR_AAPT, ATTR_R):
        return value & 0xff00ffff | (ATTR_AAPT + ATTR_R - ((value >> 16) & 0xff)) << 16
    return value


def patch_value(buf, pos):
    """A Res_value at pos: references and attribute references get the swapped id."""
    if buf[pos + 3] in (1, 2, 7, 8):
        struct.pack_into('<I', buf, pos + 4, swap_id(struct.unpack_from('<I', buf, pos + 4)[0]))


def patch_id(buf, pos):
    struct.pack_into('<I', buf, pos, swap_id(struct.unpack_from('<I', buf, pos)[0]))


def patch_arsc(buf):
    _, header, size = struct.unpack_from('<HHI', buf, 0)
    pos = header
    while pos < size:
        kind, hsize, csize = struct.unpack_from('<HHI', buf, pos)
        if kind == 0x0200:  # package
            type_strings = struct.unpack_from('<I', buf, pos + 268)[0]
            sp = pos + type_strings
            offsets = sp + struct.unpack_from('<H', buf, sp + 2)[0]
            a, c = offsets + 4 * (ATTR_AAPT - 1), offsets + 4 * (ATTR_R - 1)
            buf[a:a + 4], buf[c:c + 4] = buf[c:c + 4], buf[a:a + 4]
            sub = pos + hsize
            while sub < pos + csize:
                skind, shsize, ssize = struct.unpack_from('<HHI', buf, sub)
                if skind in (0x0201, 0x0202) and buf[sub + 8] in (ATTR_AAPT, ATTR_R):
                    buf[sub + 8] = ATTR_AAPT + ATTR_R - buf[sub + 8]
                if skind == 0x0201:
                    count, start = struct.unpack_from('<II', buf, sub + 12)
                    for i in range(count):
                        off = struct.unpack_from('<I', buf, sub + shsize + 4 * i)[0]
                        if off == 0xffffffff:
                            continue
                        entry = sub + start + off
                        esize, flags = struct.unpack_from('<HH', buf, entry)
                        if flags & 1:
                            patch_id(buf, entry + 8)
                            for j in range(struct.unpack_from('<I', buf, entry + 12)[0]):
                                patch_id(buf, entry + esize + 12 * j)
                                patch_value(buf, entry + esize + 12 * j + 4)
                        else:
                            patch_value(buf, entry + esize)
                sub += ssize
        pos += csize


def patch_xml(buf):
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        kind, hsize, csize = struct.unpack_from('<HHI', buf, pos)
        if kind == 0x0180:
            for p in range(pos + hsize, pos + csize, 4):
                patch_id(buf, p)
        elif kind == 0x0102:
            ext = pos + hsize
            start, attr_size, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                patch_value(buf, ext + start + attr_size * i + 12)
        elif kind == 0x0104:
            patch_value(buf, pos + hsize + 4)
        pos += csize


def patch_apk(path):
    with zipfile.ZipFile(path) as z:
        entries = [(info, z.read(info.filename)) for info in z.infolist()]
    with zipfile.ZipFile(path, 'w') as z:
        for info, data in entries:
            if info.filename == 'resources.arsc' or info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = bytearray(data)
                (patch_arsc if info.filename == 'resources.arsc' else patch_xml)(data)
                data = bytes(data)
            z.writestr(info, data)


def read_symbols(path):
    """aapt's R.txt: (type, name) -> 'int' value text or 'int[]' array text, ids swapped back."""
    out = {}
    for line in open(path, encoding='utf-8'):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        value = re.sub(r'0x7f[0-9a-f]{6}', lambda m: '0x%08x' % swap_id(int(m.group(0), 16)), value)
        out[(typ, name)] = (kind, value)
    return out


def library_r(package, r_txt, symbols):
    classes, seen = collections.OrderedDict(), set()
    for line in r_txt.splitlines():
        if not line.strip():
            continue
        kind, typ, name, _ = line.split(' ', 3)
        if (typ, name) in symbols and (typ, name) not in seen:
            seen.add((typ, name))
            kind, value = symbols[(typ, name)]
            field = 'public static %s %s = %s;' % (kind, name, value)
            classes.setdefault(typ, []).append(field)
    body = ''.join('  public static final class %s {\n%s  }\n' % (typ, ''.join('    %s\n' % f for f in fields))
                   for typ, fields in classes.items())
    return 'package %s;\n\npublic final class R {\n%s}\n' % (package, body)


def resources(main, aars, java_dir, target):
    work = os.path.join(target, 'aapt')
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(work)
    # The app's res with its committed ids pinned.
    app_res = os.path.join(work, 'app-res')
    shutil.copytree(os.path.join(main, 'res'), app_res)
    with open(os.path.join(app_res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write(public_xml(committed_symbols(java_dir), os.path.join(app_res, 'values')))
    # Each library's res, and its package and symbol names for its R class.
    libs, macros = [], {}
    for aar in sorted(os.listdir(aars)):
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            names = z.namelist()
            package = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
            r_txt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            res = os.path.join(work, 'lib-res', aar)
            if any(n.startswith('res/') and not n.endswith('/') for n in names):
                z.extractall(os.path.join(work, 'aar', aar), [n for n in names if n.startswith('res/')])
                copy_lib_res(os.path.join(work, 'aar', aar, 'res'), res, macros)
            else:
                res = None
        libs.append((package, r_txt, res))
    inline_macros(os.path.join(work, 'lib-res'), macros)
    # android:lStar (API 31) is used in core's plain values/: a one-attribute "android" stub.
    stub = os.path.join(work, 'lstar')
    os.makedirs(os.path.join(stub, 'res', 'values'))
    with open(os.path.join(stub, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(stub, 'res', 'values', 'attrs.xml'), 'w') as f:
        f.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    run('aapt', 'package', '-f', '-x', '-M', os.path.join(stub, 'AndroidManifest.xml'),
        '-S', os.path.join(stub, 'res'), '-F', os.path.join(stub, 'lstar.apk'))
    os.makedirs(os.path.join(work, 'r'))
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--non-constant-id',
           '-M', os.path.join(main, 'AndroidManifest.xml'), '-I', FRAMEWORK, '-I', os.path.join(stub, 'lstar.apk'),
           '-S', app_res]
    for _, _, res in libs:
        if res:
            cmd += ['-S', res]
    cmd += ['-F', apk, '-J', os.path.join(work, 'r'), '--output-text-symbols', work]
    run(*cmd)
    patch_apk(apk)
    # The libraries' R classes, each with its own symbols and the ids of this table.
    symbols = read_symbols(os.path.join(work, 'R.txt'))
    committed = {os.path.dirname(rel).replace('/', '.') for rel in COMMITTED_R}
    r_out = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_out, ignore_errors=True)
    merged = collections.OrderedDict()
    for package, r_txt, _ in libs:
        if package not in committed:
            merged[package] = merged.get(package, '') + r_txt + '\n'
    for package, r_txt in merged.items():
        dest = os.path.join(r_out, package.replace('.', '/'))
        os.makedirs(dest, exist_ok=True)
        with open(os.path.join(dest, 'R.java'), 'w', encoding='utf-8') as f:
            f.write(library_r(package, '\n'.join(sorted(set(r_txt.splitlines()))), symbols))
    # Robolectric reads the manifest and the compiled resources from here.
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.kw.discalclaw\n'
                % (os.path.abspath(os.path.join(main, 'AndroidManifest.xml')), os.path.abspath(apk)))


if __name__ == '__main__':
    cmd = sys.argv[1]
    if cmd == 'classes':
        classes(sys.argv[2], sys.argv[3])
    elif cmd == 'resources':
        resources(*sys.argv[2:6])
    else:
        sys.exit('unknown step ' + cmd)
