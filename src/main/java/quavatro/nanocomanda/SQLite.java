package quavatro.nanocomanda;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


/**
 * Helper for the local "dbNano" database. Query results come back as one string, with "£" between
 * columns and "¬" plus a newline after each row.
 */
public class SQLite extends SQLiteOpenHelper{
    //Nome e Versão do Banco de dados
    public static final String db_name = "dbNano";
    //sempre quê atualizar alguma tabela ou algo do tipo

    Funcoes Funcoes = new Funcoes();

    /**
     * Raising this runs onUpgrade, which drops and recreates all three tables, so every stored
     * local row is lost.
     */
    public static final Integer db_version = 1;

    public SQLite(Context context){
        super(context, db_name, null, db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        //crio a tabela
        db.execSQL("CREATE TABLE User (Codigo INTEGER PRIMARY KEY AUTOINCREMENT, ID Varchar(150), Senha Varchar(150))");
        db.execSQL("CREATE TABLE Conexao (Codigo INTEGER PRIMARY KEY AUTOINCREMENT, BDExterno Varchar(100), StrConexao Varchar(100), UserId Varchar(50), PassWord Varchar(50))");
        db.execSQL("CREATE TABLE Impressora (Codigo INTEGER PRIMARY KEY AUTOINCREMENT, Porta Varchar(150))");
    }

    /**
     * There is no copy step, so every row in User, Conexao and Impressora is discarded before
     * onCreate builds the empty tables again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        //teria como também fazer um backup aqui, para dps repassar para tabela nova
        //como não temos nenhuma tabela nova por enquanto, apenas excluir e atualizar
        db.execSQL("DROP TABLE User");
        db.execSQL("DROP TABLE Conexao");
        db.execSQL("DROP TABLE Impressora");
        // executado se a versão ficar mais alta que a versão atual(na classe)
        //chamo o onCreate para apenas atualizar por enquanto
        onCreate(db);
    }

    /**
     * Returns null when the query yields no rows. Otherwise two rows (1,"a") and (2,"b") give
     * "1£a¬\n2£b¬\n". A SQL NULL cell shows up as the text "null".
     */
    public String CarregarDataTable(String parQuery)
    {
        String Result = null; // chamado o conteudo do DataTable é Result
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor ResultCursor =  db.rawQuery(parQuery, null);
        Integer i  = 0, columns;
        Boolean bolPassou  = false;

        if (ResultCursor.getCount() > 0)
        {
            // chama o primeiro registro da query
            ResultCursor.moveToFirst();
            do
            {
                // numero de Colunas
                columns = ResultCursor.getColumnCount();
                // navega em todas as colunas
                for(i = 0; i < columns; i++)
                {
                    // Only the very first cell of the result starts the string. Every later row's
                    // first cell is appended straight after the previous "¬\n", with no "£" in
                    // front.
                    if (bolPassou == false)
                    {
                        Result = ResultCursor.getString(i);
                        bolPassou = true;
                    }
                    else
                    {
                        if (i == 0)
                            Result += ResultCursor.getString(i);
                        else
                            Result += "£" + ResultCursor.getString(i);
                    }
                }
                Result += "¬" + "\n";
            }
            // enquanto tiver proximo registro
            while(ResultCursor.moveToNext());

        }
        ResultCursor.close();
        return Result;
    }

    /**
     * Returns null on success and the exception text on failure, so callers check for null to tell
     * whether it worked.
     */
    public String InsertSQLlite(String parQuery)
    {

        String Result = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(parQuery);
        } catch (Exception ex) {
            Result = ex.toString();

        }
        return Result;
    }

    /**
     * A failing statement throws to the caller, as DeleteSQLlite does.
     */
    public void UpdateSQLlite(String parQuery)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(parQuery);
        } catch (Exception ex) {
            throw ex;
        }

    }

    public void DeleteSQLlite(String parQuery)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(parQuery);


        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Same contract as InsertSQLlite: null means success, otherwise the exception text.
     */
    public String ExecutaQuery(String parQuery)
    {

        String Result = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(parQuery);
        } catch (Exception ex) {
            Result = ex.toString();

        }
        return Result;
    }

    /**
     * The count query yields "N¬\n". Trimming and splitting on "¬" leaves just "N", and any
     * non-zero count means the table exists. Any exception returns false.
     */
    public Boolean ExisteTabela(String parTabela)
    {
        Boolean bolExiste  = false;
        String Tabela = null;
        String count = null;

        try
        {
            Tabela = this.CarregarDataTable("SELECT Count(*) FROM sqlite_master WHERE type='table'  And Name='" + parTabela.trim() + "'");
            String[] vetTabela = Tabela.trim().split("¬");

            for (int i = 0; i < vetTabela.length; i++)
            {
                count  = vetTabela[i].toString().trim();
            }

            if (count.equals("0"))
            {
                bolExiste = false;
            }
            else
            {
                bolExiste = true;
            }


        }
        catch (Exception ex)
        {
            bolExiste = false;
        }

        return  bolExiste;
    }

    public String CarregarNomeColunas(Context context, String parTabela)
    {
        String Result = null; // chamado o conteudo do DataTable é Result
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor ResultCursor =  db.rawQuery("PRAGMA table_info('" + parTabela + "');", null);
        Integer i = 0, columns;
        Boolean bolPassou  = false;

        if (ResultCursor.getCount() > 0)
        {
            // chama o primeiro registro da query
            ResultCursor.moveToFirst();
            do
            {
                // numero de Colunas
                columns = ResultCursor.getColumnCount();
                // cada registro do PRAGMA é uma coluna; guarda o campo "name"
                if (bolPassou == false)
                {
                    Result = ResultCursor.getString(ResultCursor.getColumnIndex("name"));
                    bolPassou = true;
                }
                else
                    Result += ResultCursor.getString(ResultCursor.getColumnIndex("name"));
                Result += "¬" + "\n";
                Funcoes.Mensagem(context, ResultCursor.getString(ResultCursor.getColumnIndex("name")));
            }
            // enquanto tiver proximo registro
            while(ResultCursor.moveToNext());

        }
        ResultCursor.close();
        return Result;
    }


}
