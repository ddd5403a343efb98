/*
 * Shows the pending items of one elevador for one store and lets the user record a discount for
 * it. onCreateView reads the elevador and store codes from modFuncoes, loads ItensElevador rows
 * into parallel lists, binds them through an itemPedido adapter and fills the total, count and
 * store labels. OK validates the discount text, writes it to the Desconto table through
 * SalvarDesconto and returns to fgmConElevador. Cancel returns without saving.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemPedido;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class fgmElevador extends Fragment {

    /**
     * Rebuilt by each load or clear. The lists below are parallel by index, one entry per item
     * row.
     */
    itemPedido adapterProd;
    ArrayList<String> CodProdInterno;
    ArrayList<String> Nome;
    ArrayList<String> Desc;
    ArrayList<String> Qtd;
    ArrayList<String> Valor;
    ArrayList<String> Total;
    ArrayList<String> Lucro;
    ArrayList<String> Custo;
    ArrayList<String> Linha;

    ListView lstElevador;
    TextView lblTotal, lblQtd, lblElevador;
    Button btnCancelar;
    Button btnOk;
    EditText txtDesconto;

    /**
     * Normalizes a numeric code by trimming it and parsing it as a long, so " 007 " becomes "7".
     * Text that isn't an integer throws NumberFormatException, so only an integer's digits reach
     * the SQL text.
     */
    private static String Codigo(String parValor) {
        return String.valueOf(Long.valueOf(parValor.trim()));
    }

    /**
     * Appends one entry per PENDENTE item to each list without clearing them first, so
     * onCreateView clears the lists before calling it. ValorTotal is computed by the query as Qtd
     * * ValorUnitario.
     */
    public void CarregarElevador(String parElevador, String parCodConfig) {
        try {
            // A non-numeric code throws NumberFormatException, which this method does not catch
            // and which ends onCreateView's setup block.
            parElevador = Codigo(parElevador);
            parCodConfig = Codigo(parCodConfig);
            ResultSet rs = Funcoes.CarregarRS("Select Elevador, CodConfig, CodProdInterno, Produto, Qtd, Desconto, " +
                    " ValorUnitario, (Qtd * ValorUnitario) as ValorTotal From ItensElevador " +
                    "Where Status='PENDENTE' " +
                    " And Elevador=" + parElevador +
                    " And CodConfig=" + parCodConfig + ";");
            try {
            while (rs.next()) {

                CodProdInterno.add(rs.getString("CodProdInterno"));
                Nome.add(rs.getString("Produto"));
                Qtd.add(rs.getString("Qtd"));
                // Commas become dots, so "1,50" is stored as "1.50". The second replace leaves the
                // text unchanged.
                Desc.add(rs.getString("Desconto").replace(",", ".").replace(".", "."));
                Valor.add(rs.getString("ValorUnitario"));
                Total.add(rs.getString("ValorTotal"));
                // Every loaded row gets "0" for Lucro and Custo.
                Lucro.add("0");
                Custo.add("0");
                // Joins the elevador and store codes with "£" into one key per row.
                Linha.add(rs.getString("Elevador") + "£" + rs.getString("CodConfig"));
            }
            } finally {
                // Closes rs even when reading a row throws.
                rs.close();
            }
        } catch (SQLException e) {
            Funcoes.Alerta(getActivity(), e.toString());
        }
    }

    public void CarregarListProd() {
        try {
            adapterProd = new itemPedido(getActivity(),
                            CodProdInterno, Nome, Desc, Qtd,
                            Valor, Total, Lucro, Custo, Linha);
            adapterProd.notifyDataSetChanged();
            lstElevador.setAdapter(adapterProd);
        } catch (Exception Ex) {
            Funcoes.Alerta(getActivity(), Ex.toString());
        }
    }

    /**
     * Empties the row lists. It runs before a load so rows are not appended twice.
     */
    public void LimparListProd() {
        adapterProd = new itemPedido(getActivity(),
                        CodProdInterno, Nome, Desc, Qtd,
                        Valor, Total, Lucro, Custo, Linha);
        adapterProd.clear();
        adapterProd.notifyDataSetChanged();
        CodProdInterno.clear();
        Nome.clear();
        Desc.clear();
        Qtd.clear();
        Valor.clear();
        Total.clear();
        Lucro.clear();
        Linha.clear();
    }

    /**
     * Returns the Descricao of the matching Config row, or "Vazio" when there is none or any error
     * occurs. If several rows match, the last one wins.
     */
    private String NomeLoja(String parCodConfig) {
        String NomeLoja = "Vazio";
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Descricao From Config " +
                    " Where Codigo=" + Codigo(parCodConfig) + ";");
            while (rs.next()) {
                NomeLoja = rs.getString("Descricao");
            }
            rs.close();
        } catch (Exception E) {
        }
        return NomeLoja;
    }

    /**
     * Formats with the given DecimalFormat pattern and turns any dot into a comma, so 12.5 with
     * "0.00" gives "12,50".
     */
    private String Num(Double parValor, String parCasas) {
        DecimalFormat df = new DecimalFormat(parCasas);
        return df.format(parValor).replace(",", ",").replace(".",",");
    }

    /**
     * Records the pending discount. It looks up an existing PENDENTE row and updates its Valor, or
     * inserts a new row if none is found or the lookup fails. It then deletes the pending rows
     * when the value rounds to zero: "0,004" becomes 0.004, which formats as "0.00", so the row is
     * removed.
     */
    private void SalvarDesconto(String parElevador, String parCodConfig, String parDesconto) {
        String CodDesc = "Vazio";
        parElevador = Codigo(parElevador);
        parCodConfig = Codigo(parCodConfig);
        try {
            ResultSet rs = Funcoes.CarregarRS("Select Codigo From Desconto Where Status='PENDENTE' And  CodConfig=" + parCodConfig + " And Elevador=" + parElevador + ";");
            while (rs.next()) {
                CodDesc = rs.getString("Codigo");
            }
            rs.close();
        }catch (Exception E){}

        // A comma decimal separator becomes a dot, so Double.valueOf reads "2,5" as 2.5. Text like
        // "abc" throws NumberFormatException before any write, and btnOk catches it.
        parDesconto = parDesconto.replace(",",".").replace(".",".");
        // Only a parsed number goes into the SQL text
        parDesconto = String.valueOf(Double.valueOf(parDesconto));

        if(!CodDesc.equals("Vazio")){
            Funcoes.Atualizar("UPDATE Desconto set Valor="+parDesconto+
                    " Where Codigo="+Codigo(CodDesc));
        }else {
            Funcoes.Atualizar("Insert Into Desconto (Elevador, Valor, Status, CodConfig) " +
                    " Values("+parElevador+","+parDesconto+",'PENDENTE',"+parCodConfig+")");
        }
        if(Num(Double.valueOf(parDesconto), "0.00").replace(",",".").replace(".",".").equals("0.00")){
            Funcoes.Atualizar("Delete From Desconto Where Elevador ="+parElevador+" " +
                    " And Status ='PENDENTE' " +
                    "And CodConfig ="+parCodConfig);
        }
    }

    /**
     * Sums the Total column over as many rows as the list view reports, and that count matches the
     * lists once CarregarListProd has bound them. Totals "10.0" and "5.5" give 15.5 before
     * FormatTotal.
     */
    public String Calcular() {
        Double Resul = 0.0;
        Integer grid = lstElevador.getCount();
        for (int i = 0; i < grid; i++) {
            String Total;
            Total = String.valueOf(this.Total.get(i));
            Double dblTotal = Double.parseDouble(Total);
            Resul = Resul + dblTotal;
        }
        String Soma = String.valueOf(Resul);
        Soma = Funcoes.FormatTotal(Soma);
        return Soma;
    }

    public void TrocaFragment(Fragment Fragment) {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_elevador, container, false);
        // Locks portrait and pans the window instead of resizing it when the keyboard opens.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        CodProdInterno = new ArrayList<String>();
        Nome = new ArrayList<String>();
        Desc = new ArrayList<String>();
        Qtd = new ArrayList<String>();
        Valor = new ArrayList<String>();
        Total = new ArrayList<String>();
        Lucro = new ArrayList<String>();
        Custo = new ArrayList<String>();
        Linha = new ArrayList<String>();

        lstElevador = (ListView) view.findViewById(R.id.Elevador_lstElevador);
        lblTotal = (TextView) view.findViewById(R.id.Elevador_lblTotal);
        lblQtd = (TextView) view.findViewById(R.id.Elevador_lblQtd);
        lblElevador = (TextView) view.findViewById(R.id.Elevador_lblElevador);
        txtDesconto = (EditText) view.findViewById(R.id.Elevador_txtDesconto);

        // The order matters: clear, load, bind, then fill the labels, because Calcular and the
        // count read the bound adapter. Any exception silently skips the remaining labels.
        try {
            LimparListProd();

            CarregarElevador(modFuncoes.strCodElevador, modFuncoes.strCodLojaElevador);
            CarregarListProd();

            lblTotal.setText(" Total R$ " + Calcular());
            lblQtd.setText("Qtd: " + String.valueOf(lstElevador.getCount()));
            lblElevador.setText("ELEVADOR: " + modFuncoes.strCodElevador + "\n" + NomeLoja(modFuncoes.strCodLojaElevador));
        }catch (Exception E){}

        btnCancelar = (Button) view.findViewById(R.id.Elevador_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modFuncoes.strTelaAtual = "fgmConElevador";
                TrocaFragment(new fgmConElevador());
            }
        });
        btnOk = (Button) view.findViewById(R.id.Elevador_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stops here. Non-numeric text is caught from SalvarDesconto and
                // keeps the user on this screen.
                if (TextUtils.isEmpty(txtDesconto.getText().toString())) {
                    Funcoes.Mensagem(getActivity(),"Campo desconto é obrigatório!");
                    txtDesconto.requestFocus();
                }else{
                    Funcoes.hideKeyboard(getActivity(), txtDesconto);
                    try {
                        SalvarDesconto(modFuncoes.strCodElevador, modFuncoes.strCodLojaElevador, txtDesconto.getText().toString());
                    } catch (NumberFormatException E) {
                        Funcoes.Mensagem(getActivity(), "Desconto inválido!");
                        txtDesconto.requestFocus();
                        return;
                    }
                    modFuncoes.strTelaAtual = "fgmConElevador";
                    TrocaFragment(new fgmConElevador());
                }
            }
        });

        try{
            // Prefills a positive stored discount with two decimals and a dot, so 3.5 becomes
            // "3.50". Zero, negative or unparsable values leave the field empty.
            if(Double.valueOf(modFuncoes.strDescontoElevador) > 0){
                txtDesconto.setText(Num(Double.valueOf(modFuncoes.strDescontoElevador), "0.00").replace(".",".").replace(",","."));
            }
            txtDesconto.requestFocus();
        }catch (Exception E){}

        return view;
    }
}
