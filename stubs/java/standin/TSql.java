/*
 * Part of the SQL Server STAND-IN: turns the T-SQL that H2 lacks into what H2 takes, doing what
 * SQL Server would do: SET DATEFORMAT as a session setting with day-first date literals (dmy is
 * the server's default here, as on a Brazilian server), the session SETs jTDS sends, @@VERSION
 * and @@MAX_PRECISION, quoted column aliases, 'True'/'False' compared with or set into a bit
 * column, trailing blanks that a comparison ignores, and UPDATE t SET .. FROM t WHERE ..
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TSql {

    public static class Settings {
        String dateFormat = "dmy";
    }

    static final Pattern SET_DATEFORMAT = Pattern.compile("(?i)\\bSET\\s+DATEFORMAT\\s+(\\w+)\\s*;?");
    static final Pattern SESSION_SET = Pattern.compile(
            "(?i)\\bSET\\s+(TRANSACTION\\s+ISOLATION\\s+LEVEL\\s+(READ\\s+(UN)?COMMITTED|REPEATABLE\\s+READ|SERIALIZABLE)"
            + "|IMPLICIT_TRANSACTIONS\\s+\\w+|QUOTED_IDENTIFIER\\s+\\w+|TEXTSIZE\\s+\\d+|NOCOUNT\\s+\\w+|ANSI_\\w+\\s+\\w+)\\s*;?");
    static final Pattern DATE = Pattern.compile("(\\d{1,2})[/-](\\d{1,2})[/-](\\d{4})(\\s+\\d{1,2}:\\d{2}(:\\d{2}(\\.\\d+)?)?)?");
    static final Pattern UPDATE_FROM = Pattern.compile("(?is)^(\\s*UPDATE\\s+(\\w+)\\s+SET\\s.*?)\\sFROM\\s+(\\w+)(\\s+WHERE\\s.*|\\s*)$");

    /**
     * Splits a batch into statements: at the semicolons that stand outside string literals, and
     * around each SET DATEFORMAT, which T-SQL lets start a new statement with no separator.
     */
    public static List<String> split(String sql) {
        List<String> out = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        Matcher set = SET_DATEFORMAT.matcher(sql);
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') quoted = !quoted;
            else if (c == ';' && !quoted) {
                out.add(sql.substring(start, i));
                start = i + 1;
            } else if (!quoted && (c == 'S' || c == 's') && set.find(i) && set.start() == i) {
                out.add(sql.substring(start, i));
                out.add(set.group());
                start = i = set.end();
                i--;
            }
        }
        out.add(sql.substring(start));
        return out;
    }

    public static String translate(String sql, Settings settings) {
        StringBuilder out = new StringBuilder();
        boolean atribuicao = sql.trim().toUpperCase().startsWith("UPDATE");
        int i = 0;
        while (i < sql.length()) {
            int q = sql.indexOf('\'', i);
            String code = sql.substring(i, q < 0 ? sql.length() : q);
            Matcher m = SET_DATEFORMAT.matcher(code);
            while (m.find()) settings.dateFormat = m.group(1).toLowerCase();
            code = SESSION_SET.matcher(m.replaceAll(" ")).replaceAll(" ");
            code = code.replaceAll("(?i)@@MAX_PRECISION", "38")
                    .replaceAll("(?i)@@VERSION", "'Microsoft SQL Server stand-in on H2 " + org.h2.engine.Constants.VERSION + "'");
            out.append(code);
            if (code.matches("(?is).*\\bWHERE\\b.*")) atribuicao = false;
            if (q < 0) break;
            int end = q + 1;
            while (true) {
                end = sql.indexOf('\'', end);
                if (end < 0) { end = sql.length(); break; }
                if (end + 1 < sql.length() && sql.charAt(end + 1) == '\'') { end += 2; continue; }
                break;
            }
            String literal = sql.substring(q + 1, Math.min(end, sql.length()));
            if (code.matches("(?is).*\\bAS\\s*$")) out.append('"').append(literal.replace("''", "'")).append('"');
            else if (literal.matches("(?i)true|false") && code.matches("(?s).*(=|<>|!=)\\s*$")) out.append(literal.toUpperCase());
            else if (!atribuicao && code.matches("(?s).*(=|<>|!=)\\s*$")) out.append('\'').append(date(literal, settings).replaceAll(" +$", "")).append('\'');
            else out.append('\'').append(date(literal, settings)).append('\'');
            i = end + 1;
        }
        String s = out.toString();
        Matcher u = UPDATE_FROM.matcher(s);
        if (u.matches() && u.group(2).equalsIgnoreCase(u.group(3))) s = u.group(1) + u.group(4);
        return s;
    }

    /** A day-first (or month-first, by DATEFORMAT) date literal as the ISO text H2 reads. */
    static String date(String literal, Settings settings) {
        Matcher m = DATE.matcher(literal.trim());
        if (!m.matches()) return literal;
        int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(2));
        int day = settings.dateFormat.equals("mdy") ? b : a, month = settings.dateFormat.equals("mdy") ? a : b;
        if (day < 1 || day > 31 || month < 1 || month > 12) return literal;
        return String.format("%s-%02d-%02d%s", m.group(3), month, day, m.group(4) == null ? "" : m.group(4));
    }

    /** The TDS command code that a DONE token carries for an update count. */
    static int command(String sql) {
        String s = sql.trim().toUpperCase();
        return s.startsWith("INSERT") ? 0xC3 : s.startsWith("DELETE") ? 0xC4 : s.startsWith("UPDATE") ? 0xC5 : 0xC1;
    }
}
