/*
 * Copies catalogue data read through Funcoes.CarregarRS into the local SQLite store as soon as the
 * view is created, then moves to the tables screen. Sectors, products, product-option links and
 * options are processed in that order. For each, every source row is read and VerificaItem reports
 * how many matching local rows exist. Rows with a count of "0" are inserted; existing sectors,
 * links and options are left as they are, while existing products are updated or deleted. SQL text
 * is built by concatenation, with TrataAspas doubling quotes in text values.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.SQLite;
import quavatro.nanocomanda.comandapdv.fgmMesas;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

public class fgmSincProduto extends Fragment {

    Button   btnOK,btnCancelar;
    TextView lblSinc,lblTabela;
    private ProgressBar progressBar;
    private int progressStatus = 0;

    // Duplica aspas simples para uso seguro em literais SQL
    private String TrataAspas(String parTexto){
        // A null input becomes an empty string, so no text null is stored inside quotes.
        if(parTexto == null){
            return "";
        }
        // Example: O'Brien becomes O''Brien, so the apostrophe stays inside the quoted literal.
        return parTexto.replace("'", "''");
    }

    /**
     * Sectors are the Grupo rows with Tipo 'S'. A sector counts as present when a local Grupo row
     * has the same Nome and Tipo 'S', so matching is by name, not by Codigo, and a renamed sector
     * is inserted as a new row.
     */
    private void SalvarSetor(){
        try {
            // The ImagemOK column tells the loop whether an image exists without testing the
            // Imagem bytes.
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Nome,  Case when Imagem is null then 'False' else 'True' End as ImagemOK,  Imagem From Grupo Where Tipo='S';");
            while (rs.next()) {

                String count = "Select Count(*) From Grupo Where Nome='" + TrataAspas(rs.getString("Nome")) + "' And Tipo='S'";

                // Carrega Imagem
                Bitmap bmp = null;
                // "Vazio" is the value stored when there is no image. With ImagemOK not "True",
                // bmp stays null, the compress call throws into the empty catch, and strImage
                // keeps this value.
                String strImage = "Vazio";
                try {
                    if (rs.getString("ImagemOK").equals("True")) {
                        bmp = BitmapFactory.decodeByteArray(rs.getBytes("Imagem"), 0, rs.getBytes("Imagem").length);
                    }
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 10 does not change the output. The
                    // bytes are stored as Base64 text inside the SQL string.
                    bmp.compress(Bitmap.CompressFormat.PNG, 10, outputStream);
                    byte[] byteArray = outputStream.toByteArray();
                    strImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                } catch (Exception ex) {

                }
                SQLite db = new SQLite(getActivity());

                // VerificaItem returns "Vazio" when the count query fails. That is not "0", so a
                // failed check skips the insert.
                if (VerificaItem(count).equals("0")) {
                    // insert
                    db.InsertSQLlite("Insert Into Grupo (Nome, Tipo, Imagem)  Values('" + TrataAspas(rs.getString("Nome")) +
                            "','S','" + strImage + "')");
                }
            }
            rs.close();
        }catch(SQLException e){
            // Any SQLException stops the loop at the current row; rows processed before it stay
            // saved.
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Products are matched by source Codigo against local CodProd. A new product is inserted only
     * if Inativo is 0. An existing one is deleted when the source marks it inactive, and otherwise
     * has every column overwritten, image included.
     */
    private void SalvarProduto(){
        ResultSet rs = null;
        try {
            rs = Funcoes.CarregarRS("Select Codigo, CodigoInterno, Nome, Setor, Imagem1,  Grupo, Tipo, Case when Valor is null then 0.00 else Valor End as Valor,  Case when ValorCusto is null then 0.00 else ValorCusto End as ValorCusto,  Case when Imagem1 is null then 'False' else 'True' End as ImagemOK, UnidadeMedida,  CodigoBarra, Inativo From Produto");
            while (rs.next()) {

                // Codigo is placed unquoted, so it is compared as a number.
                String count = "Select Count(*) From Produto Where CodProd=" + rs.getString("Codigo");

                // Carrega Imagem
                Bitmap bmp = null;
                String strImage = "Vazio";
                try {
                    if (rs.getString("ImagemOK").equals("True")) {
                        bmp = BitmapFactory.decodeByteArray(rs.getBytes("Imagem1"), 0, rs.getBytes("Imagem1").length);
                    }
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 10, outputStream);
                    byte[] byteArray = outputStream.toByteArray();
                    strImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                } catch (Exception ex) {

                }
                SQLite db = new SQLite(getActivity());

                if (VerificaItem(count).equals("0")) {
                    // Inactive products not yet stored locally are skipped.
                    int intInativo = rs.getInt("Inativo");
                    if(intInativo==0){
                        // insert
                        db.InsertSQLlite("Insert Into Produto (CodProd, CodigoInterno, Nome, Valor,  ValorCusto, Setor, Imagem1, Inativo, Grupo, Tipo, UnidadeMedida, CodigoBarra)  Values(" + rs.getString("Codigo") +
                                ", '" + TrataAspas(rs.getString("CodigoInterno")) + "','" + TrataAspas(rs.getString("Nome")) +
                                "', '" + rs.getDouble("Valor") + "','" + rs.getDouble("ValorCusto") +
                                "', '" + TrataAspas(rs.getString("Setor")) + "','" + strImage +
                                "',0, '" + TrataAspas(rs.getString("Grupo")) + "','" + TrataAspas(rs.getString("Tipo")) +
                                "', '" + TrataAspas(rs.getString("UnidadeMedida")) + "','" + TrataAspas(rs.getString("CodigoBarra")) + "')");

                    }
                }else{

                    int intInativo = 0;
                    // Inativo is re-read from the source Produto table by Codigo. If several rows
                    // come back, the last one wins; if none do, intInativo stays 0 and the row is
                    // updated.
                    ResultSet rsInativo = Funcoes.CarregarRS("Select Inativo From Produto "+
                                                                " Where Codigo="+rs.getString("Codigo"));
                    while (rsInativo.next()) {
                        intInativo = rsInativo.getInt("Inativo");
                    }
                    rsInativo.close();

                    // Example: a source Inativo of 1 deletes the local row, while 0 or less
                    // rewrites it with that same value written as Inativo.
                    if(intInativo >0 ) {
                        db.InsertSQLlite("Delete From Produto Where CodProd=" + rs.getString("Codigo"));
                    }else {
                        // update
                        db.InsertSQLlite("Update Produto set CodigoInterno='" + TrataAspas(rs.getString("CodigoInterno")) +
                                "',  Nome='" + TrataAspas(rs.getString("Nome")) + "', Valor='" + rs.getDouble("Valor") +
                                "',  ValorCusto='" + rs.getDouble("ValorCusto") + "', Setor='" + TrataAspas(rs.getString("Setor")) +
                                "',  Imagem1='" + strImage + "', Inativo=" + intInativo + ", Grupo='" + TrataAspas(rs.getString("Grupo")) +
                                "',  Tipo='" + TrataAspas(rs.getString("Tipo")) + "', UnidadeMedida='" + TrataAspas(rs.getString("UnidadeMedida")) +
                                "',  CodigoBarra='" + TrataAspas(rs.getString("CodigoBarra")) + "' Where CodProd=" + rs.getString("Codigo"));
                    }
                }
            }
        }catch(SQLException e){
            Funcoes.Alerta(getActivity(), e.toString());
        }finally{
            try {
                if (rs != null) rs.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Links between a product and an option are matched on the source Codigo stored as CodVinc.
     * Only missing links are inserted, with all three codes written unquoted as numbers.
     */
    private void SalvarVincProdOpc(){
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, CodProd, CodOpc From VincProdOpc");
            while (rs.next()) {

                String count = "Select Count(*) From VincProdOpc Where CodVinc=" + rs.getString("Codigo");

                SQLite db = new SQLite(getActivity());

                if (VerificaItem(count).equals("0")) {
                    // insert
                    db.InsertSQLlite("Insert Into VincProdOpc (CodVinc, CodProd, CodOpc)  Values("+rs.getString("Codigo") +","+rs.getString("CodProd")
                            +","+rs.getString("CodOpc")
                            +")");
                }
            }
            rs.close();
        }catch(SQLException e){
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Options are matched on the source Codigo stored as CodOpc. Valor is written unquoted from
     * getDouble, so a null source value becomes 0.0.
     */
    private void SalvarProdOpc(){
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo, Produto, Valor, Tipo From ProdOpc");
            while (rs.next()) {

                String count = "Select Count(*) From ProdOpc Where CodOpc=" + rs.getString("Codigo");

                SQLite db = new SQLite(getActivity());

                if (VerificaItem(count).equals("0")) {
                    // insert
                    db.InsertSQLlite("Insert Into ProdOpc (CodOpc, Produto, Valor, Tipo)  Values("+rs.getString("Codigo") +",'"+TrataAspas(rs.getString("Produto"))
                            +"',"+rs.getDouble("Valor") +",'"+TrataAspas(rs.getString("Tipo"))
                            +"')");
                }
            }
            rs.close();
        }catch(SQLException e){
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    /**
     * Runs the count query on the local SQLite database, splits the returned text into rows on "¬"
     * and columns on "£", and keeps the first column of the last row. Example: "3£¬" is trimmed,
     * split into ["3£"], then split to "3". Any exception leaves the result "Vazio".
     */
    private String VerificaItem(String parQuery){
        String count = "Vazio";

        try{
            SQLite db = new SQLite(getActivity());
            String Tabela = db.CarregarDataTable(parQuery);
            String[] vetTabela = Tabela.trim().split("¬");

            for (int i = 0; i < vetTabela.length; i++) {
                count = vetTabela[i].toString().trim().split("£")[0].toString().trim();
            }
        }catch(Exception e){

        }
        return count;
    }

    /**
     * Swaps the fragment in R.id.content_frame without a back-stack entry, so Back does not return
     * here.
     */
    public void TrocaFragment(android.app.Fragment Fragment){
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_sincproduto,container,false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        lblSinc = (TextView)view.findViewById(R.id.SincProduto_lblSinc);

        btnOK = (Button)view.findViewById(R.id.SincProduto_btnOk);
        // OK and Cancelar do the same thing: record fgmMesas as the current screen and open it.
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    modFuncoes.strTelaAtual = "fgmMesas";
                    TrocaFragment(new fgmMesas());

                } catch (Exception ex) {
                    Funcoes.Alerta(getActivity(), ex.toString());
                }
            }
        });

        btnCancelar = (Button)view.findViewById(R.id.SincProduto_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    modFuncoes.strTelaAtual = "fgmMesas";
                    TrocaFragment(new fgmMesas());

                } catch (Exception ex) {
                    Funcoes.Alerta(getActivity(), ex.toString());
                }
            }
        });

        // The four steps run in sequence on the calling thread before the view is returned. Each
        // Salvar method catches and reports its own SQLException, so the success message still
        // shows after a step fails.
        try {
            // Salvar os dados no SQLlite
            SalvarSetor();
            SalvarProduto();
            SalvarVincProdOpc();
            SalvarProdOpc();
            Funcoes.Mensagem(getActivity(), "Produtos Sincronizados com Sucesso!");

            // Atualiza o título da action bar
            getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);

            // Muda para próxima tela
            modFuncoes.strTelaAtual = "fgmMesas";
            TrocaFragment(new fgmMesas());
        }catch(Exception e){
            Funcoes.Alerta(getActivity(),e.toString());
        }

        return view;
    }
}
