/*
 * Stand-in for the launcher's Windows DLL AppLauncher (libAppLauncher.so here). It gives the native
 * methods of WindowsDLLMethods and WindowsShellMethods their meaning on this machine:
 *  - the registry is the text file named by AL_REGISTRY: sections [key path] of name=value lines;
 *  - %NAME% is expanded from the environment;
 *  - the login cookie is enciphered with the key by a keyed XOR of its own;
 *  - the tray menu is the launcher's standard input, one word a line
 *    (about, password, server, cookie, exit);
 *  - a shortcut is a small text file holding the link's fields.
 * Paths are taken exactly as the Java code gives them.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LINE 4096

static char *utf(JNIEnv *env, jstring s)
{
    const char *c;
    char *copy;
    if (s == NULL)
        return strdup("");
    c = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static void chomp(char *line)
{
    line[strcspn(line, "\r\n")] = '\0';
}

/* Calls fn(name, value, arg) for each line of the registry section; 1 when the section exists. */
static int read_section(const char *section, void (*fn)(const char *, const char *, void *), void *arg)
{
    char line[LINE];
    int found = 0, inside = 0;
    const char *path = getenv("AL_REGISTRY");
    FILE *f = path ? fopen(path, "r") : NULL;
    if (f == NULL)
        return 0;
    while (fgets(line, sizeof line, f)) {
        chomp(line);
        if (line[0] == '[') {
            char *end = strrchr(line, ']');
            if (end)
                *end = '\0';
            inside = strcmp(line + 1, section) == 0;
            found |= inside;
        } else if (inside && strchr(line, '=')) {
            char *eq = strchr(line, '=');
            *eq = '\0';
            fn(line, eq + 1, arg);
        }
    }
    fclose(f);
    return found;
}

struct vectors { JNIEnv *env; jobject names, values; jmethodID add; };

static void add_value(const char *name, const char *value, void *arg)
{
    struct vectors *v = arg;
    JNIEnv *env = v->env;
    (*env)->CallBooleanMethod(env, v->names, v->add, (*env)->NewStringUTF(env, name));
    (*env)->CallBooleanMethod(env, v->values, v->add, (*env)->NewStringUTF(env, value));
}

JNIEXPORT jboolean JNICALL Java_pnm_core_appLauncher_WindowsDLLMethods_readRegistryValues
  (JNIEnv *env, jobject self, jstring key, jobject names, jobject values)
{
    struct vectors v;
    char *section = utf(env, key);
    jboolean found;
    v.env = env;
    v.names = names;
    v.values = values;
    v.add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, names), "add", "(Ljava/lang/Object;)Z");
    found = read_section(section, add_value, &v) ? JNI_TRUE : JNI_FALSE;
    free(section);
    return found;
}

static void keep_path(const char *name, const char *value, void *arg)
{
    if (strcmp(name, "path") == 0)
        *(char **)arg = strdup(value);
}

JNIEXPORT jstring JNICALL Java_pnm_core_appLauncher_WindowsDLLMethods_getPathToApplication
  (JNIEnv *env, jobject self, jstring progId)
{
    char *section = utf(env, progId), *path = NULL;
    jstring result = NULL;
    read_section(section, keep_path, &path);
    if (path) {
        result = (*env)->NewStringUTF(env, path);
        free(path);
    }
    free(section);
    return result;
}

JNIEXPORT jstring JNICALL Java_pnm_core_appLauncher_WindowsDLLMethods_getPropertyValue
  (JNIEnv *env, jobject self, jstring text)
{
    char *in = utf(env, text), *p = in, out[LINE] = "";
    jstring result;
    while (*p) {
        char *end = p[0] == '%' ? strchr(p + 1, '%') : NULL;
        const char *value = NULL;
        if (end) {
            *end = '\0';
            value = getenv(p + 1);
            *end = '%';
        }
        if (value) {
            strncat(out, value, sizeof out - strlen(out) - 1);
            p = end + 1;
        } else {
            strncat(out, p, 1);
            p++;
        }
    }
    result = (*env)->NewStringUTF(env, out);
    free(in);
    return result;
}

/* The cipher: the text's check byte and the text, each byte XORed with the key and its position. */
static unsigned char mask(const char *key, size_t i)
{
    size_t n = strlen(key);
    return (unsigned char)((n ? key[i % n] : 0) ^ (i * 31 + 7));
}

JNIEXPORT jboolean JNICALL Java_pnm_core_appLauncher_WindowsDLLMethods_encrypt
  (JNIEnv *env, jobject self, jstring text, jstring filePath, jstring key)
{
    char *t = utf(env, text), *path = utf(env, filePath), *k = utf(env, key);
    unsigned char check = 0;
    size_t i, n = strlen(t);
    FILE *f = fopen(path, "wb");
    jboolean ok = JNI_FALSE;
    if (f != NULL) {
        for (i = 0; i < n; i++)
            check += (unsigned char)t[i];
        fputc(check ^ mask(k, 0), f);
        for (i = 0; i < n; i++)
            fputc((unsigned char)t[i] ^ mask(k, i + 1), f);
        ok = fclose(f) == 0 ? JNI_TRUE : JNI_FALSE;
    }
    free(t);
    free(path);
    free(k);
    return ok;
}

JNIEXPORT jstring JNICALL Java_pnm_core_appLauncher_WindowsDLLMethods_decrypt
  (JNIEnv *env, jobject self, jstring filePath, jstring key)
{
    char *path = utf(env, filePath), *k = utf(env, key), text[LINE];
    unsigned char check, sum = 0;
    size_t n = 0;
    int c;
    jstring result = NULL;
    FILE *f = fopen(path, "rb");
    if (f != NULL && (c = fgetc(f)) != EOF) {
        check = (unsigned char)c ^ mask(k, 0);
        while (n < sizeof text - 1 && (c = fgetc(f)) != EOF) {
            text[n] = (char)((unsigned char)c ^ mask(k, n + 1));
            sum += (unsigned char)text[n++];
        }
        text[n] = '\0';
        if (sum == check && strlen(text) == n)
            result = (*env)->NewStringUTF(env, text);
    }
    if (f != NULL)
        fclose(f);
    free(path);
    free(k);
    return result;
}

/* The tray menu: each word read from standard input calls its WindowsDLLMethods callback. */
JNIEXPORT jboolean JNICALL Java_pnm_core_appLauncher_WindowsDLLMethods_createTrayIcon
  (JNIEnv *env, jobject self)
{
    static const char *words[][2] = {
        {"about", "showAboutDlg"}, {"password", "changePassword"}, {"server", "changeDefaultServer"},
        {"cookie", "removePasswordCookie"}, {"exit", "exitAllApps"}
    };
    char line[LINE];
    jclass cls = (*env)->GetObjectClass(env, self);
    size_t i;
    while (fgets(line, sizeof line, stdin)) {
        chomp(line);
        for (i = 0; i < sizeof words / sizeof words[0]; i++) {
            if (strcmp(line, words[i][0]) == 0) {
                (*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, words[i][1], "()V"));
                if ((*env)->ExceptionCheck(env))
                    (*env)->ExceptionDescribe(env);
                if (strcmp(line, "exit") == 0)
                    return JNI_TRUE;
            }
        }
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_pnm_core_appLauncher_WindowsShellMethods_createLink
  (JNIEnv *env, jobject self, jstring description, jstring target, jstring linkPath, jstring arguments,
   jstring workingDir, jstring icon, jint showCommand, jstring appUserModelId)
{
    jstring fields[] = {description, target, arguments, workingDir, icon, appUserModelId};
    static const char *names[] = {"description", "target", "arguments", "working_dir", "icon", "app_user_model_id"};
    char *path = utf(env, linkPath);
    FILE *f = fopen(path, "w");
    size_t i;
    free(path);
    if (f == NULL)
        return JNI_FALSE;
    for (i = 0; i < 6; i++) {
        char *value = utf(env, fields[i]);
        fprintf(f, "%s=%s\n", names[i], value);
        free(value);
    }
    fprintf(f, "show_command=%d\n", (int)showCommand);
    return fclose(f) == 0 ? JNI_TRUE : JNI_FALSE;
}
