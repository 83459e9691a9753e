#!/usr/bin/env python3
"""Links the compiled set into target/compiled-src.

Each line of tools/compiled/*.list names a file or folder under src/main/java
(a folder takes all that it holds); '#' starts a comment. A file never leaves
the lists once in; what stays out of the build is named in the README.
"""
import glob, os, shutil, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
OUT = os.path.join(ROOT, 'target', 'compiled-src')

def main():
    shutil.rmtree(OUT, ignore_errors=True)
    os.makedirs(OUT)
    count = 0
    for lst in sorted(glob.glob(os.path.join(ROOT, 'tools', 'compiled', '*.list'))):
        for n, line in enumerate(open(lst), 1):
            path = line.split('#', 1)[0].strip()
            if not path:
                continue
            src = os.path.join(SRC, path)
            if not os.path.exists(src):
                sys.exit(f'{lst}:{n}: {path} does not exist')
            files = [src] if os.path.isfile(src) else [
                os.path.join(d, f) for d, _, fs in os.walk(src) for f in fs]
            for f in files:
                if not f.endswith(('.kt', '.java')):
                    continue
                dst = os.path.join(OUT, os.path.relpath(f, SRC))
                if os.path.lexists(dst):
                    continue
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(f, dst)
                count += 1
    print(f'{count} source files in the build')

if __name__ == '__main__':
    main()
