/*
 * Runs an order entry screen: it builds a list of product lines, shows their total and margin, and
 * writes the order header and its items to the database through Funcoes using SQL built as text.
 * Nine parallel lists hold the visible lines, and Linha keeps each line as a single "£"-joined
 * record that saving, removal and the option dialogs split back into fields. Most state shared
 * with other screens lives in static modFuncoes fields. Before the screen opens the product,
 * client or vehicle screens, the current lines are flattened into a text buffer. onCreateView
 * later rebuilds the list either from that buffer or from the database, depending on
 * modFuncoes.TagPedido.
 */
package quavatro.nanocomanda.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemDesconto;
import quavatro.nanocomanda.item.itemMsg;
import quavatro.nanocomanda.item.itemPedido;
import quavatro.nanocomanda.modFuncoes;
import quavatro.nanocomanda.rel.relPedido;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Everything is wired in onCreateView, which reads modFuncoes flags left by the calling screen.
 * That includes TagPedido (Cadastrar, Alterar or Consultar), the order code, the product buffers
 * and the client and vehicle selections. The other methods are called from its listeners and
 * dialogs and assume that onCreateView has already found the views and created the lists.
 */
public class fgmCadPedido extends Fragment {

    TextView lblTabela, lblPlaca, lblModelo, lblCor, lblAno;
    EditText txtCodProd;
    ImageButton btnCodPed, btnBarCode, btnEnviar, btnImp, btnAssinar;
    ImageButton btnCliente, btnProduto, btnCarro;
    Button btnCancelar, btnLimpar, btnSalvar;
    EditText txtCliente, txtCPF, txtFantasia, txtObservacao, txtDesconto;
    TextView lblCliente, lblCPF, lblFantasia, lblTotal, lblCodPed, lblMagem;
    /**
     * Index i of every list describes the same grid line. Each method that adds or removes lines
     * changes all nine lists together, so the adapter never sees lists of different lengths. Linha
     * stores a line as eight "£"-separated fields in this order: item code (or the marker Cadastro
     * for a line not yet stored), product code, internal code, name, discount, quantity, unit
     * value and total.
     */
    ArrayList<String> CodProdInterno, Nome, Desc, Qtd, Valor, Total, Lucro, Custo, Linha;

    itemPedido adapterProd;
    ListView listProduto, lstMsg, lstDesconto;
    /**
     * Holds the overall margin percentage from the last CalcularMargem run. It is read by the save
     * gate, which refuses to save for one company name when the value is below 42. It starts at 0,
     * so that gate blocks saving until a margin has been calculated.
     */
    Double dblMargemGeral = Double.valueOf(0);

    ArrayAdapter<String> adpTabela;
    Spinner cboTabela;
    ArrayList<String> vetTabela;

    RelativeLayout relTop, relBarra, relBottom;

    String strExcluirProd = "Vazio";
    /**
     * Set by SalvarPedido to the number of the order it just inserted, so that MsgAlterar can
     * reload that order from the database. It starts as the text Vazio, the same marker the rest
     * of the class uses for "no value".
     */
    String strCodPedido = "Vazio";

    /**
     * Parallel lists holding the label and the icon resource of each row in the MsgAlterar option
     * dialog. They are always appended in pairs so that index i of both lists describes the same
     * row.
     */
    ArrayList<String> vetOpc;
    ArrayList<Integer> vetImage;

    ArrayList<String> vetCodPedidoDesc, vetCodInternoDesc, vetProdutoDesc;
    /**
     * ad holds the option dialog created by MsgAlterar, so that its list click handler can close
     * the dialog after acting on it.
     */
    AlertDialog adDesc = null, ad = null;
    /**
     * The vehicle fields are filled by CarregarCarro and CarregarCarroPlaca, cleared by Limpar and
     * written into the order by SalvarPedido. strTamanho is also reused by msgTamanho to hold the
     * stored size of one item.
     */
    String strNivelCombustivel, strKM, strModelo, strCor, strAno, strMotor, strTamanho;
    EditText txtTamanho;

    /**
     * Shows the actions available for grid line parPosition. The click handler identifies the
     * chosen action by the text of the row's R.id.layoutmsg_lblObs label. Those strings must
     * therefore match exactly the labels appended in CarregarItem.
     */
    public void MsgAlterar(final int parPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Nano");
        lstMsg = new ListView(getActivity());
        lstMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                ViewGroup vg = (ViewGroup) view;
                TextView txt = (TextView) vg.findViewById(R.id.layoutmsg_lblObs);

                if (txt.getText().toString().equals("Substituir")) {
                    // The first field of the line is the item code; for a line that has not been
                    // stored yet it is the text Cadastro. The code goes into
                    // modFuncoes.strCodPedido so the product screen knows which item it is
                    // replacing. A snapshot of the grid goes into strProdutosPedido so that
                    // onCreateView can rebuild the list when this screen comes back.
                    String[] vetLinha = Linha.get(parPosition).toString().split("£");
                    modFuncoes.strCodPedido = vetLinha[0].toString();

                    try {
                        // GridProd returns null when the grid is empty. In that case .length()
                        // throws, and the empty catch leaves the previous buffer untouched.
                        if (GridProd().length() > 0) {
                            modFuncoes.strProdutosPedido = GridProd();
                        }
                    } catch (Exception ex) {
                    }
                    modFuncoes.strObservacaoPedido = txtObservacao.getText().toString();
                    modFuncoes.strProdutos = null;
                    Funcoes.hideKeyboard(getActivity(), txtCodProd);
                    Funcoes.hideKeyboard(getActivity(), txtObservacao);

                    modFuncoes.intAltProdPedido = parPosition;
                    modFuncoes.bolBarCode = false;

                    modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                    modFuncoes.TagProdutos = "Pedido";
                    modFuncoes.strTelaAtual = "fgmProduto";
                    TrocaFragment(new fgmProduto());
                    ad.dismiss();
                } else if (txt.getText().toString().equals("Desconto / Alterar")) {
                    // A new order has no stored items yet. It is therefore saved first, subject to
                    // the margin rule, and reloaded from the database. The reload replaces the
                    // Cadastro markers with real item codes before the code is read from Linha
                    // below. Switching TagPedido to Alterar makes later saves update the order
                    // instead of inserting it again.
                    if (modFuncoes.TagPedido.equals("Cadastrar")) {
                        try {
                            if (modFuncoes.NomeEmpresa.toUpperCase().contains("CARBONI")) {
                                // Margin gate for one company name. For example, lines totalling
                                // 130 with a cost of 100 give a margin of 30, which is below 42.
                                // The save is refused, the dialog closes and the method returns
                                // before the discount screen opens.
                                if (dblMargemGeral < 42) {
                                    Funcoes.Mensagem(getActivity(), "Pedido não pode ser Salvo!");
                                    ad.dismiss();
                                    return;
                                } else {
                                    SalvarPedido();
                                }
                            } else {
                                SalvarPedido();
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            LimparListProd();
                            // strCodPedido here is this class's field, which SalvarPedido set to
                            // the new order number. It is not modFuncoes.strCodPedido.
                            CarregarPedido(strCodPedido);
                            CarregarListProd();
                            // Records how many lines are shown after the reload, in the shared
                            // modFuncoes.strListaProdPedido.
                            modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());
                        } catch (Exception ex) {
                        }

                        try {
                            Calcular();
                            CalcularMargem();
                        } catch (Exception ex) {
                        }

                        modFuncoes.TagPedido = "Alterar";
                    }
                    // Read after the reload, so the first field is the stored item code and not
                    // the Cadastro marker.
                    String[] vetLinha = Linha.get(parPosition).toString().split("£");
                    modFuncoes.strCodPedido = vetLinha[0].toString();
                    modFuncoes.strTelaAtual = "fgmDesconto";
                    TrocaFragment(new fgmDesconto());
                    ad.dismiss();
                } else if (txt.getText().toString().equals("Excluir")) {
                    msgExcluir(parPosition);
                    ad.dismiss();
                } else if (txt.getText().toString().equals("Tamanho")) {
                    // This branch does the same save and reload as the discount branch. The
                    // difference is that a refused save here only shows the message and then still
                    // continues to the size dialog.
                    if (modFuncoes.TagPedido.equals("Cadastrar")) {
                        try {
                            if (modFuncoes.NomeEmpresa.toUpperCase().contains("CARBONI")) {
                                if (dblMargemGeral < 42) {
                                    Funcoes.Mensagem(getActivity(), "Pedido não pode ser Salvo!");
                                } else {
                                    SalvarPedido();
                                }
                            } else {
                                SalvarPedido();
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            LimparListProd();
                            CarregarPedido(strCodPedido);
                            CarregarListProd();
                            modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());
                        } catch (Exception ex) {
                        }

                        try {
                            Calcular();
                            CalcularMargem();
                        } catch (Exception ex) {
                        }

                        modFuncoes.TagPedido = "Alterar";
                    }
                    String[] vetLinha = Linha.get(parPosition).toString().split("£");
                    modFuncoes.strCodPedido = vetLinha[0].toString();
                    // msgTamanho looks up the item through modFuncoes.strCodPedido, so that value
                    // has to be assigned on the line before.
                    msgTamanho();
                    ad.dismiss();
                }
            }
        });
        // CarregarItem only appends to the lists. Without LimparMsg first, every opening of the
        // dialog would add the options again.
        try {
            LimparMsg();
            CarregarItem();
            CarregarMsg();
        } catch (Exception ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
        builder.setView(lstMsg);
        builder.setPositiveButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                });
        ad = builder.create();
        ad.show();
    }

    /**
     * Fills the option lists with four entries when modFuncoes.CheckTamanhoPedido is the text
     * True; otherwise the Tamanho option is left out and there are three. Labels and icons are
     * appended together to keep both lists index-aligned.
     */
    public void CarregarItem() {
        if (modFuncoes.CheckTamanhoPedido.equals("True")) {
            vetOpc.add("Substituir");
            vetImage.add(R.drawable.alterar);
            vetOpc.add("Desconto / Alterar");
            vetImage.add(R.drawable.desconto);
            vetOpc.add("Tamanho");
            vetImage.add(R.drawable.tamanho);
            vetOpc.add("Excluir");
            vetImage.add(R.drawable.deletar);
        } else {
            vetOpc.add("Substituir");
            vetImage.add(R.drawable.alterar);
            vetOpc.add("Desconto / Alterar");
            vetImage.add(R.drawable.desconto);
            vetOpc.add("Excluir");
            vetImage.add(R.drawable.deletar);
        }
    }

    public void CarregarMsg() {
        itemMsg adapter = new itemMsg(getActivity(), vetOpc, vetImage);
        lstMsg.setAdapter(adapter);
    }

    /**
     * Empties vetOpc and vetImage so the next CarregarItem starts from zero options.
     */
    public void LimparMsg() {
        itemMsg adapter = new itemMsg(getActivity(), vetOpc, vetImage);
        adapter.clear();
        adapter.notifyDataSetChanged();
        vetOpc.clear();
        vetImage.clear();
    }

    public void MsgDesconto(final int parPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Nano");
        lstDesconto = new ListView(getActivity());
        lstDesconto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                ViewGroup vg = (ViewGroup) view;
                TextView txt = (TextView) vg
                        .findViewById(R.id.layoutmsg_lblObs);

            }
        });
        try {
            LimparDesconto();
            CarregarItemDesconto(parPosition);
            CarregarDesconto();
        } catch (Exception ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
        builder.setView(lstDesconto);
        builder.setPositiveButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                });
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                }
            }
        });
        adDesc = builder.create();
        adDesc.show();
    }

    public void CarregarItemDesconto(final int parPosition) {

    }

    public void CarregarDesconto() {
        itemDesconto adapter = new itemDesconto(getActivity(), vetCodPedidoDesc, vetCodInternoDesc, vetProdutoDesc);
        lstDesconto.setAdapter(adapter);
    }

    /**
     * Empties the three parallel lists that CarregarDesconto binds to the discount dialog.
     */
    public void LimparDesconto() {
        itemDesconto adapter = new itemDesconto(getActivity(), vetCodPedidoDesc, vetCodInternoDesc, vetProdutoDesc);
        adapter.clear();
        adapter.notifyDataSetChanged();
        vetCodPedidoDesc.clear();
        vetCodInternoDesc.clear();
        vetProdutoDesc.clear();
    }

    /**
     * The client code is appended to the query unquoted, so parCodigo must be the text of a
     * numeric code. If several rows come back, the last one wins. If none come back, the labels
     * and modFuncoes.strCodCliPedido keep their previous values.
     */
    public void CarregarCliente(String parCodigo) {
        try {
            String queryString = "Select Codigo, Nome, CPF, Case when Fantasia is not null then Fantasia else '' end as Fantasia From Cliente Where Codigo=" + parCodigo.trim();
            ResultSet rs = Funcoes.CarregarRS(queryString);
            while (rs.next()) {
                modFuncoes.strCodCliPedido = rs.getString("Codigo");
                lblCliente.setText(rs.getString("Nome"));
                String CPF = rs.getString("CPF");
                // A CPF that is null or empty is shown as "-". The query's CASE already turns a
                // null Fantasia into an empty string, so the trim below is applied to a value that
                // is never null.
                if (CPF == null || CPF.length() == 0) {
                    lblCPF.setText("-");
                } else {
                    lblCPF.setText(rs.getString("CPF"));
                }
                if (rs.getString("Fantasia").trim().length() == 0) {
                    lblFantasia.setText("-");
                } else {
                    lblFantasia.setText(rs.getString("Fantasia"));
                }
            }
            rs.close();
        } catch (SQLException ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Looks up a default client record by a fixed name and CPF. It is called whenever the form is
     * reset, so the new order still has a client code in modFuncoes.strCodCliPedido. If the record
     * is missing, the previous labels and code stay.
     */
    public void CarregarConsumidor() {
        try {
            String queryString = "Select Codigo, Nome, CPF, Case when Fantasia is not null then Fantasia else '' end as Fantasia From Cliente Where Nome='CONSUMIDOR' And CPF='000.000.000-00'";
            ResultSet rs = Funcoes.CarregarRS(queryString);
            while (rs.next()) {
                modFuncoes.strCodCliPedido = rs.getString("Codigo");
                lblCliente.setText(rs.getString("Nome"));
                String CPF = rs.getString("CPF");
                // The CPF column had to equal the value in the WHERE clause, so it is never null
                // here and only the empty case is checked.
                if (CPF.length() == 0) {
                    lblCPF.setText("-");
                } else {
                    lblCPF.setText(rs.getString("CPF"));
                }
                if (rs.getString("Fantasia").trim().length() == 0) {
                    lblFantasia.setText("-");
                } else {
                    lblFantasia.setText(rs.getString("Fantasia"));
                }
            }
            rs.close();
        } catch (SQLException ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Binds a new itemPedido adapter over the nine lists. After the lists change, this method must
     * run before the list view and the listProduto.getCount() based calculations reflect the new
     * contents.
     */
    public void CarregarListProd() {
        try {
            adapterProd = new itemPedido(getActivity(), CodProdInterno, Nome,
                    Desc, Qtd, Valor, Total, Lucro, Custo, Linha);
            adapterProd.notifyDataSetChanged();
            listProduto.setAdapter(adapterProd);
        } catch (Exception ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Clears all nine lists. CarregarPedido and CarregarProduto only append, so this must run
     * before either of them or the lines would appear twice.
     */
    public void LimparListProd() {
        adapterProd = new itemPedido(getActivity(), CodProdInterno, Nome,
                Desc, Qtd, Valor, Total, Lucro, Custo, Linha);
        adapterProd.clear();
        adapterProd.notifyDataSetChanged();
        CodProdInterno.clear();
        Nome.clear();
        Desc.clear();
        Qtd.clear();
        Valor.clear();
        Total.clear();
        Lucro.clear();
        Custo.clear();
        Linha.clear();
    }

    /**
     * Removes grid line parLinha from memory and, for stored lines, from ItensConsig. It then
     * recalculates and saves the order again so the stored order matches the screen. Any exception
     * is swallowed, so a failure part-way leaves whatever steps had already run.
     */
    public void RemoverProd(int parLinha) {
        try {
            String[] vetLinha = Linha.get(parLinha).toString().split("£");
            // A line still marked Cadastro exists only in memory, so there is no database row to
            // delete.
            if (!vetLinha[0].toString().equals("Cadastro")) {
                Funcoes.Inserir("Delete From ItensConsig Where Codigo=" + vetLinha[0].toString() + ";");
            }

            // The same index is removed from every list to keep them aligned. Removing from Linha
            // last still shifts all later lines down by one index.
            CodProdInterno.remove(parLinha);
            Nome.remove(parLinha);
            Desc.remove(parLinha);
            Qtd.remove(parLinha);
            Valor.remove(parLinha);
            Total.remove(parLinha);
            Lucro.remove(parLinha);
            Custo.remove(parLinha);
            Linha.remove(parLinha);

            adapterProd.notifyDataSetChanged();

            // Calcular and CalcularMargem size their loops by listProduto.getCount(). The list
            // view is therefore rebound first so that count matches the shortened lists.
            CarregarListProd();
            Calcular();
            CalcularMargem();

            // Saves through the same margin gate used elsewhere. When the gate refuses, the line
            // is already gone from the grid and from the database, but the header totals are not
            // rewritten.
            if (modFuncoes.NomeEmpresa.toUpperCase().contains("CARBONI")) {
                if (dblMargemGeral < 42) {
                    Funcoes.Mensagem(getActivity(), "Pedido não pode ser Salvo!");
                } else {
                    SalvarPedido();
                }
            } else {
                SalvarPedido();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the header of order parCodOrdem into the modFuncoes fields and the labels, then
     * appends its items to the nine lists. The lists are expected to have been cleared with
     * LimparListProd beforehand. Both queries also filter by modFuncoes.CodConfig.
     */
    public void CarregarPedido(String parCodOrdem) {
        // The Descricao expression keeps only the text before the first '|', trims trailing spaces
        // and turns CR LF pairs into spaces. SalvarPedido stores the observation followed by '|',
        // so "TROCA DE OLEO|" reads back as "TROCA DE OLEO".
        String s = "Select CodOrdens, CodCli, Placa, REPLACE(Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1)) else Descricao end,CHAR(13) + Char(10) ,' ') As Descricao From TotalConsig Where CodOrdens='" + parCodOrdem + "' And CodConfig=" + modFuncoes.CodConfig + ";";

        try {
            ResultSet rs = Funcoes.CarregarRS(s);
            while (rs.next()) {
                modFuncoes.strCodigoPedido = rs.getString("CodOrdens");
                modFuncoes.strCodCliPedido = rs.getString("CodCli");
                modFuncoes.strObservacaoPedido = rs.getString("Descricao");
                try {
                    String strPlaca = rs.getString("Placa");
                    // The stored plate fills the vehicle fields and labels. Its failure is
                    // swallowed so the order still loads without vehicle data.
                    CarregarCarroPlaca(strPlaca);
                } catch (Exception ex) {
                }
            }
            rs.close();
        } catch (SQLException ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
        try {
            // If the header query returned no row, the label and the client lookup use whatever
            // order and client codes were already in modFuncoes.
            lblCodPed.setText("Nº " + modFuncoes.strCodigoPedido);
            CarregarCliente(modFuncoes.strCodCliPedido);
            modFuncoes.strNomeClienteAlt = txtCliente.getText().toString().trim();
        } catch (Exception ex) {
        }

        String s1 = "Select Codigo, Qtd, Desconto, CodigoProduto, Produto, ValorUnitario, ValorTotal, CodigoInterno, Custo From ItensConsig Where CodOrdens='" + parCodOrdem + "' And CodConfig=" + modFuncoes.CodConfig + ";";
        ResultSet rs1;
        try {
            rs1 = Funcoes.CarregarRS(s1);
            while (rs1.next()) {

                CodProdInterno.add(rs1.getString("CodigoInterno"));
                Nome.add(rs1.getString("Produto"));
                Qtd.add(rs1.getString("Qtd"));
                Desc.add(rs1.getString("Desconto"));
                Valor.add(rs1.getString("ValorUnitario"));
                Total.add(rs1.getString("ValorTotal"));
                Custo.add(rs1.getString("Custo"));

                // getDouble returns 0 for a SQL NULL, so a missing total or cost takes part in the
                // margin as zero.
                Double dblResul = rs1.getDouble("ValorTotal" + "");
                Double dblCusto = rs1.getDouble("Custo" + "");

                // Line margin as a percentage of cost. For example, a total of 150 with a cost of
                // 100 gives (150 - 100) * 100 / 100 = 50, stored as "50.00". A zero cost makes the
                // division produce an infinity or NaN, which the checks below replace with 0.
                Double dblLucro = dblResul - dblCusto;
                dblLucro = (dblLucro * 100) / dblCusto;
                String str = String.valueOf(dblLucro);
                // The checks run on the text of the double. 0/0 gives NaN, and any other value
                // divided by zero gives an infinity, whose text is compared with the string from
                // Funcoes.Infinito().
                if (str.toUpperCase().contains("NAN")) {
                    dblLucro = 0.0;
                }
                if (str.toUpperCase().contains(Funcoes.Infinito())) {
                    dblLucro = 0.0;
                }
                Lucro.add(Num(String.valueOf(dblLucro)));
                // Rebuilds the record in the same eight-field order that CarregarProduto uses, so
                // SalvarPedido and RemoverProd can split any line the same way. The first field is
                // the stored item code, so these lines are later updated rather than inserted.
                String linhaGrid = rs1.getString("Codigo") + "£" + rs1.getString("CodigoProduto") + "£" + rs1.getString("CodigoInterno") + "£" + rs1.getString("Produto") + "£" + rs1.getString("Desconto") + "£" + rs1.getString("Qtd") + "£" + rs1.getString("ValorUnitario") + "£" + rs1.getString("ValorTotal");
                Linha.add(linhaGrid);
            }
            rs1.close();
        } catch (SQLException ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Formats a number with exactly two decimals and always gives a point as the decimal
     * separator. A comma is turned into a point before parsing, and again after formatting in case
     * the locale formats with a comma. For example, "3,5" becomes 3.5 and then "3.50". Text
     * containing letters or a thousands separator makes parseDouble throw.
     */
    private static String Num(String parValor) {
        String s = parValor.replace(",", ".").replace(".", ".");
        DecimalFormat df = new DecimalFormat("0.00");
        Double total = Double.parseDouble(s);
        return df.format(total).replace(",", ".").replace(".", ".");
    }

    /**
     * Rebuilds grid lines from text buffers. modFuncoes.strProdutosPedido holds the GridProd
     * snapshot taken before leaving this screen, and strBuscaProdutosPedido holds the lines handed
     * back by the product screen in the same "£" and "¬" format. When both are set, the snapshot
     * lines come first and the new ones follow.
     */
    public void CarregarProduto() {
        try {
            if (!modFuncoes.strProdutosPedido.equals("Vazio")) {
                modFuncoes.strBuscaProdutosPedido = modFuncoes.strProdutosPedido + "\n" + "\n" + modFuncoes.strBuscaProdutosPedido;
            }
            if (!modFuncoes.strBuscaProdutosPedido.equals("Vazio")) {
                // Each record ends with "¬", and the following trim drops the "\n" that GridProd
                // puts between records. The empty text after the last "¬" is discarded by
                // String.split, so it does not produce an extra line.
                String[] vet = modFuncoes.strBuscaProdutosPedido.split("¬");
                for (int i = 0; i < vet.length; i++) {

                    String[] vetOpc = vet[i].toString().trim().split("£");

                    // These locals shadow the strCodPedido and vetOpc fields; only this record's
                    // fields are read from them.
                    String strCodPedido = vetOpc[0].toString().trim();
                    String strCodProd = vetOpc[1].toString().trim();
                    String strCodProdInterno = vetOpc[2].toString().trim();
                    String strProduto = vetOpc[3].toString().trim();
                    String strDesc = vetOpc[4].toString().trim();
                    String strQtd = vetOpc[5].toString().trim();
                    String strValor = vetOpc[6].toString().trim();

                    Double dblValor, dblQtd, dblTotalCusto, dblCusto, dblLucro, dblTotal, dblResul;

                    dblValor = dblQtd = dblTotalCusto = dblCusto = dblLucro = dblTotal = dblResul = 0.00;

                    // Double.valueOf needs a point as decimal separator. A value written with a
                    // comma throws and ends the loop through the outer catch.
                    dblValor = Double.valueOf(strValor);
                    dblQtd = Double.valueOf(strQtd);

                    // The total is recomputed from value and quantity instead of taken from the
                    // eighth field. For example, 2 units at 12.5 give 25.0.
                    dblTotal = dblValor * dblQtd;
                    String strTotal = String.valueOf(dblTotal);
                    dblCusto = 0.0;
                    dblLucro = dblResul = 0.0;

                    try {
                        // Unit cost of the product. With no matching row, or if the query fails,
                        // the cost stays 0 and the line margin below becomes 0.
                        String strQuery = "Select ValorCusto From Produto Where Codigo=" + strCodProd;
                        ResultSet rs;
                        rs = Funcoes.CarregarRS(strQuery);
                        while (rs.next()) {
                            dblCusto = rs.getDouble("ValorCusto" + "");
                        }
                        rs.close();
                    } catch (SQLException ex) {
                    }

                    dblResul = dblTotal;
                    // Cost of the whole line, then its margin. For example, a unit cost of 10 and
                    // quantity 2 give 20, and a total of 25 gives (25 - 20) * 100 / 20 = 25,
                    // stored as "25.00".
                    dblTotalCusto = dblCusto * dblQtd;
                    dblLucro = (dblResul - dblTotalCusto) * 100 / dblTotalCusto;

                    String str = String.valueOf(dblLucro);
                    if (str.toUpperCase().contains("NAN")) {
                        dblLucro = 0.0;
                    }
                    if (str.toUpperCase().contains(Funcoes.Infinito())) {
                        dblLucro = 0.0;
                    }

                    CodProdInterno.add(strCodProdInterno);
                    Nome.add(strProduto);
                    Qtd.add(strQtd);
                    Desc.add(strDesc);
                    Valor.add(strValor);
                    Total.add(strTotal);
                    Lucro.add(Num(String.valueOf(dblLucro)));
                    // Custo holds the line cost (unit cost times quantity). That is the same
                    // meaning as the ItensConsig.Custo column read by CarregarPedido, so
                    // CalcularMargem can sum lines from either source.
                    Custo.add(String.valueOf(dblTotalCusto));

                    String linhaGrid = strCodPedido + "£" + strCodProd + "£" + strCodProdInterno + "£" + strProduto + "£" + strDesc + "£" + strQtd + "£" + strValor + "£" + strTotal;
                    Linha.add(linhaGrid);
                }
            }
        } catch (Exception ex) {
        }
        // Resets the product-screen buffer so a later onCreateView does not add the same lines
        // again. strProdutosPedido is left as it is.
        modFuncoes.strBuscaProdutosPedido = "Vazio";
    }

    // Joins the grid lines, each one terminated by "¬"; null when the grid is empty
    public String GridProd() {

        Boolean bolPassou = false;
        String Result = null;

        // The count comes from the list view, not from Linha, so the adapter must already be
        // bound. Two lines A and B produce "A¬\nB¬".
        Integer grid = listProduto.getCount();

        for (int j = 0; j < grid; j++) {
            if (bolPassou == false) {
                Result = String.valueOf(Linha.get(j));
                Result += "¬";
                bolPassou = true;
            } else {
                Result += "\n" + String.valueOf(Linha.get(j));
                Result += "¬";
            }
        }
        return Result;
    }

    /**
     * Only the Alterar path can return true, and only when Funcoes.Inserir answers OK. The
     * Cadastrar path always reaches the final return false, and any exception shows an alert and
     * also returns false. Each grid line is taken from listProduto.getItemAtPosition(i).toString()
     * and split like a Linha record, so the adapter's items must be those records.
     */
    public Boolean SalvarPedido() {
        try {
            if (modFuncoes.TagPedido.equals("Cadastrar")) {
                Integer grid = listProduto.getCount();

                // The new order number comes from Funcoes.GerarCodPedido, which is given the
                // highest stored Cod for this configuration in the Ordens table.
                Integer CodPed = Funcoes.GerarCodPedido("Select MAX(CONVERT(INTEGER, Cod)) As CodPedido From Ordens Where CodConfig=" + modFuncoes.CodConfig + " And Tabela='TotalConsig'");

                // The Ordens row reserving the number is part of the same script as the header and
                // items, so all of them go to the database in one Inserir call.
                String Query = "Insert Into Ordens (Tabela, Cod, CodConfig) Values('TotalConsig'," + CodPed + "," + modFuncoes.CodConfig + ");";

                String strCusto, strTotal, strDesconto, strDescricao, strAuxiliar;

                strCusto = strTotal = strDesconto = strDescricao = strAuxiliar = "";

                // The total cost is only known after every line has been looked up. The header is
                // therefore written with the *Custo* placeholder, which is replaced once the loop
                // has finished.
                strCusto = "*Custo*";
                strDesconto = "0,00|0,00";

                // The total is read back from the label that Calcular wrote. For example, "Total
                // R$ 25,00" becomes "25.00", so Calcular must have run since the last change to
                // the lines.
                strTotal = (lblTotal.getText().toString().replace(".", ".").replace(",", ".").replace("Total R$ ", ""));
                // The observation is cleaned before being stored: it is upper-cased, quotes and
                // pipes are removed, and & becomes E. For example, "óleo & filtro" becomes "ÓLEO E
                // FILTRO|". The trailing pipe is the marker CarregarPedido cuts at when reading it
                // back.
                strDescricao = (txtObservacao.getText().toString().trim().toUpperCase().replace("'", "").replace("&", "E").replace("|", "")) + "|";
                strAuxiliar = Funcoes.Auxiliar();
                // SET DATEFORMAT dmy makes SQL Server read the date texts as day-month-year. Every
                // statement in the script begins with it.
                Query += "\n\n" + "SET DATEFORMAT dmy "
                        + "INSERT INTO TotalConsig (CodOrdens, Data, CodCli, Total, Descricao, Status, "
                        + "Custo, Desconto, Entrega, CodFunc, CodConfig, Acrescimo, DataRetirada, DataEntrega, Comanda, "
                        + "StatusPedido, Placa, Modelo, Cor, Ano, Motor, NivelCombustivel, KMSaida, KMEntrada, Seguro, "
                        + "Sinistro, UsuarioAlt, ValorFrete, AuxiliarPed, Operador) "
                        + "Values(" + CodPed + ",'" + Funcoes.getData() + "',"
                        + modFuncoes.strCodCliPedido + "," + strTotal + ",'"
                        + strDescricao + "','Pendente',"
                        + strCusto + ",'" + strDesconto + "','',"
                        + modFuncoes.CodFunc + "," + modFuncoes.CodConfig + ","
                        + "'0,00|0,00','1900-01-01 00:00:00',"
                        + "'1900-01-01 00:00:00','','','"
                        + modFuncoes.strPlacaPedido + "','" + strModelo + "','" + strCor + "',"
                        + "'" + strAno + "','" + strMotor + "','','0','0','','','',"
                        + "0,'" + strAuxiliar + "','" + modFuncoes.NomeFunc + "');";

                String strCodPedItem = "", strCodProd = "", strCodProdInterno, strProduto, strDesc, strQtd, strValor, strTotalItem, strUniSemDesc,
                        strPromocao, strMedidaA, strMedidaB, strQtdMedida, strAutorizado, strAuxiliarItem, strTabelaPreco, strCustoItem, strUM, strTamanho;

                Double dblCustoTotal = 0.0;

                for (int i = 0; i < grid; i++) {
                    // Resets the per-line values so a value from the previous line never carries
                    // over to the next one.
                    strCustoItem = strUM = strTamanho = null;

                    String linha = listProduto.getItemAtPosition(i).toString();
                    String[] str = linha.split("£");

                    strCodPedItem = str[0];
                    strCodProd = str[1];
                    strCodProdInterno = str[2];
                    strProduto = str[3];
                    strDesc = str[4];
                    strQtd = str[5];
                    strValor = str[6];
                    strTotalItem = str[7];

                    try {
                        // The left join with Qtde supplies the size. Defaults are UN for a blank
                        // unit of measure and U for a missing size; if several Qtde rows match,
                        // the last one read wins.
                        ResultSet rs1 = Funcoes.CarregarRS("Select Produto.ValorCusto, Case when Produto.UnidadeMedida <> '' then Produto.UnidadeMedida else 'UN' end as UnidadeMedida, Case when Qtde.Tamanho is not null then Qtde.Tamanho else 'U' end as Tamanho From Produto left join Qtde On Produto.Codigo = Qtde.CodProd Where Produto.Codigo=" + strCodProd);
                        while (rs1.next()) {
                            strCustoItem = rs1.getString("ValorCusto");
                            strUM = rs1.getString("UnidadeMedida");
                            strTamanho = rs1.getString("Tamanho");
                        }
                        rs1.close();
                    } catch (Exception ex) {
                        Funcoes.Mensagem(getActivity(), ex.toString());
                        strCustoItem = "0";
                        strUM = "UN";
                        strTamanho = "U";
                    }
                    // Line cost is unit cost times quantity; for example, 10 × 3 gives 30. A
                    // product code that returns no row leaves strCustoItem null, the conversion
                    // throws, and the whole save stops in the outer catch before anything is
                    // written.
                    strCustoItem = String.valueOf(Double.valueOf(strCustoItem) * Double.valueOf(strQtd));
                    dblCustoTotal = dblCustoTotal + Double.valueOf(strCustoItem);
                    strUniSemDesc = strValor;
                    strPromocao = "False";
                    strMedidaA = "0";
                    strMedidaB = "0";
                    strQtdMedida = "0";
                    strAutorizado = "True";
                    strAuxiliarItem = Funcoes.Auxiliar();
                    // The price table comes from the label. Its placeholder text "Tabela Preço" is
                    // stored as PADRÃO.
                    strTabelaPreco = (lblTabela.getText().toString());
                    if (strTabelaPreco.equals("Tabela Preço")) {
                        strTabelaPreco = "PADRÃO";
                    }

                    // The Cadastro marker decides between the two statements: such a line is
                    // inserted under the new order number, and any other code updates the existing
                    // ItensConsig row with that code. In the insert, single quotes in the product
                    // name are doubled.
                    if (strCodPedItem.equals("Cadastro")) {
                        Query += "\n\n" + "SET DATEFORMAT dmy "
                                + "INSERT INTO ItensConsig (CodOrdens, Qtd, CodigoProduto, Produto, "
                                + "ValorUnitario, ValorTotal, CodigoInterno, Custo, UM, Tamanho, CodConfig, UniSemDesc, Promocao, Desconto, MedidaA, "
                                + "MedidaB, QtdMedida, DataAdd, CodigoFuncionario, Autorizado, CampoPedido, TabelaPreco, AuxiliarPed) "
                                + "Values(" + CodPed + "," + strQtd + ",'" + strCodProd + "',"
                                + "'" + strProduto.replace("'", "''") + "'," + Funcoes.Num(strValor) + "," + Funcoes.Num(strTotalItem) + ",'" + strCodProdInterno + "',"
                                + Funcoes.Num(strCustoItem) + ",'" + strUM + "','" + strTamanho + "'," + modFuncoes.CodConfig + "," + Funcoes.Num(strUniSemDesc) + ",'" + strPromocao + "',"
                                + strDesc + "," + strMedidaA + "," + strMedidaB + ","
                                + strQtdMedida + ",'" + Funcoes.getData() + "','','" + strAutorizado + "','','"
                                + strTabelaPreco + "','" + strAuxiliarItem + "');";
                    } else {
                        Query += "\n\n" + "SET DATEFORMAT dmy "
                                + "UPDATE ItensConsig Set Qtd=" + strQtd + ", "
                                + "CodigoProduto='" + strCodProd + "', Produto='"
                                + strProduto + "', "
                                + "ValorUnitario=" + Funcoes.Num(strValor) + ", ValorTotal=" + Funcoes.Num(strTotalItem) + ", "
                                + "CodigoInterno='" + strCodProdInterno + "', Custo=" + Funcoes.Num(strCustoItem) + ", "
                                + "UM='" + strUM + "', Tamanho='" + strTamanho + "', CodConfig=" + modFuncoes.CodConfig + ", "
                                + "Promocao='" + strPromocao + "', "
                                + "Desconto=" + strDesc + ", MedidaA=" + strMedidaA + ", MedidaB=" + strMedidaB + ", "
                                + "QtdMedida=" + strQtdMedida + ", DataAdd='"
                                + Funcoes.getData() + "', "
                                + "CodigoFuncionario='', Autorizado='" + strAutorizado + "' "
                                + "Where Codigo=" + strCodPedItem + ";";
                    }
                }

                // The total cost is final only after the loop, so the placeholder is filled here.
                // For example, two lines costing 30 and 20 write 50.00 into the header.
                Query = Query.trim().replace("*Custo*", Funcoes.Num(String.valueOf(dblCustoTotal)));

                // When no vehicle is set, every occurrence of the texts Vazio and null in the
                // script is removed. This turns the plate and any unset vehicle field into an
                // empty string.
                if (modFuncoes.strPlacaPedido.equals("Vazio")) {
                    Query = Query.trim().replace("Vazio", "").replace("null", "");
                }

                Funcoes.Inserir(Query);

                // The outcome is read from the shared modFuncoes.Msg. The text "não foi" leads to
                // the success message; any other text is shown as an alert.
                if (!modFuncoes.Msg.equals("não foi")) {
                    Funcoes.Alerta(getActivity(), modFuncoes.Msg);
                } else {
                    Funcoes.Mensagem(getActivity(), "O Pedido " + CodPed + " foi salvo com sucesso!");
                }

                // Clears the shared order state so the next screen starts a fresh order. Limpar
                // also sets TagPedido back to Cadastrar.
                modFuncoes.strCodCliPedido = "Vazio";
                modFuncoes.bolCarregarCli = false;
                modFuncoes.strProdutosPedido = "Vazio";
                modFuncoes.strObservacaoPedido = "";
                modFuncoes.strNomeClienteAlt = "Vazio";
                modFuncoes.strListaPedido = "Vazio";
                modFuncoes.strObsPedido = "Vazio";
                modFuncoes.strCodCarros = "Vazio";
                CarregarConsumidor();
                Limpar();

                // Remembered so that MsgAlterar can reload the order that was just inserted.
                strCodPedido = String.valueOf(CodPed);

            } else if (modFuncoes.TagPedido.equals("Alterar")) {
                // The order number is parsed from the label; for example, "Nº 123" gives 123. If
                // the label was not set by CarregarPedido, the parse throws, an alert is shown and
                // nothing is saved.
                Integer CodPed = Integer.valueOf(lblCodPed.getText().toString().trim().replace("Nº ", ""));
                String strTotal, strDesconto, strDescricao, strCustoTotal;

                strTotal = strDesconto = strDescricao = strCustoTotal = "";
                String Query = "";

                ResultSet rs;
                ResultSet rs1;
                String strCodProd, strTamanho, strCodProdInterno, strProduto, strDesc, strQtd, strValor, strTotalItem, strUniSemDesc,
                        strPromocao, strMedidaA, strMedidaB, strQtdMedida, strAutorizado, strAuxiliarItem, strTabelaPreco, strCustoItem, strUM;

                String strCodPedIten = "";
                String strTamanhoPed = "";
                Double dblCustoTotal = 0.0;
                for (int i = 0; i < listProduto.getCount(); i++) {
                    strCustoItem = strUM = strTamanho = null;

                    String linha = listProduto.getItemAtPosition(i).toString();
                    String[] str = linha.split("£");

                    strCodPedIten = str[0];
                    strCodProd = str[1];
                    strCodProdInterno = str[2];
                    strProduto = str[3];
                    strDesc = str[4];
                    strQtd = str[5];
                    strValor = str[6];
                    strTotalItem = str[7];

                    try {
                        rs = Funcoes.CarregarRS("Select Produto.ValorCusto, Case when Produto.UnidadeMedida <> '' then Produto.UnidadeMedida else 'UN' end as UnidadeMedida, Case when Qtde.Tamanho is not null then Qtde.Tamanho else 'U' end as Tamanho From Produto left join Qtde On Produto.Codigo = Qtde.CodProd Where Produto.Codigo=" + strCodProd);
                        while (rs.next()) {
                            strCustoItem = rs.getString("ValorCusto");
                            strUM = rs.getString("UnidadeMedida");
                            strTamanho = rs.getString("Tamanho");
                        }
                        rs.close();
                    } catch (Exception ex) {
                        Funcoes.Mensagem(getActivity(), ex.toString());
                        strCustoItem = "0";
                        strUM = "UN";
                        strTamanho = "U";
                    }

                    // The size stored on the item takes precedence over the product's size. If the
                    // item lookup fails or finds no row, strTamanhoPed stays U and the product
                    // size is used.
                    strTamanhoPed = "U";
                    try {
                        rs1 = Funcoes.CarregarRS("Select Case When Tamanho is not NULL Then Tamanho Else '' End as Tamanho From ItensConsig Where Codigo=" + strCodPedIten);
                        while (rs1.next()) {
                            strTamanhoPed = rs1.getString("Tamanho");
                        }
                        rs1.close();
                    } catch (Exception ex) {
                    }

                    // For example, a stored size of M replaces the product size. A stored empty
                    // size also differs from U, so it replaces the product size with an empty
                    // string.
                    if (!strTamanhoPed.equals("U")) {
                        strTamanho = strTamanhoPed;
                    }

                    strCustoItem = String.valueOf(Double.valueOf(strCustoItem) * Double.valueOf(strQtd));
                    dblCustoTotal = dblCustoTotal + Double.valueOf(strCustoItem);

                    strUniSemDesc = strValor;
                    strPromocao = "False";
                    strMedidaA = "0";
                    strMedidaB = "0";
                    strQtdMedida = "0";
                    strAutorizado = "True";
                    strAuxiliarItem = Funcoes.Auxiliar();
                    strTabelaPreco = (lblTabela.getText().toString());
                    if (strTabelaPreco.equals("Tabela Preço")) {
                        strTabelaPreco = "PADRÃO";
                    }

                    // Lines added while editing are inserted under the existing order number.
                    // Lines that were already stored are updated by their item code.
                    if (strCodPedIten.equals("Cadastro")) {
                        Query += "\n\n" + "SET DATEFORMAT dmy "
                                + "INSERT INTO ItensConsig (CodOrdens, Qtd, CodigoProduto, Produto, "
                                + "ValorUnitario, ValorTotal, CodigoInterno, Custo, UM, Tamanho, CodConfig, UniSemDesc, Promocao, Desconto, MedidaA, "
                                + "MedidaB, QtdMedida, DataAdd, CodigoFuncionario, Autorizado, CampoPedido, TabelaPreco, AuxiliarPed) "
                                + "Values(" + CodPed + "," + strQtd + ",'" + strCodProd + "',"
                                + "'" + strProduto + "'," + Funcoes.Num(strValor) + "," + Funcoes.Num(strTotalItem) + ",'" + strCodProdInterno + "',"
                                + Funcoes.Num(strCustoItem) + ",'" + strUM + "','" + strTamanho + "'," + modFuncoes.CodConfig + "," + Funcoes.Num(strUniSemDesc) + ",'" + strPromocao + "',"
                                + strDesc + "," + strMedidaA + "," + strMedidaB + ","
                                + strQtdMedida + ",'" + Funcoes.getData() + "','','" + strAutorizado + "','','"
                                + strTabelaPreco + "','" + strAuxiliarItem + "');";
                    } else {
                        Query += "\n\n" + "SET DATEFORMAT dmy "
                                + "UPDATE ItensConsig Set Qtd=" + strQtd + ", "
                                + "CodigoProduto='" + strCodProd + "', Produto='"
                                + strProduto + "', "
                                + "ValorUnitario=" + Funcoes.Num(strValor) + ", ValorTotal=" + Funcoes.Num(strTotalItem) + ", "
                                + "CodigoInterno='" + strCodProdInterno + "', Custo=" + Funcoes.Num(strCustoItem) + ", "
                                + "UM='" + strUM + "', Tamanho='" + strTamanho + "', CodConfig=" + modFuncoes.CodConfig + ", "
                                + "Promocao='" + strPromocao + "', "
                                + "Desconto=" + strDesc + ", MedidaA=" + strMedidaA + ", MedidaB=" + strMedidaB + ", "
                                + "QtdMedida=" + strQtdMedida + ", DataAdd='"
                                + Funcoes.getData() + "', "
                                + "CodigoFuncionario='', Autorizado='" + strAutorizado + "' "
                                + "Where Codigo=" + strCodPedIten + ";";
                    }
                }

                strDesconto = "0,00|0,00";
                strTotal = (lblTotal.getText().toString().replace(".", ".").replace(",", ".").replace("Total R$ ", ""));
                strDescricao = (txtObservacao.getText().toString().trim().toUpperCase().replace("'", "").replace("&", "E").replace("|", "")) + "|";

                // Sum of the line costs, formatted by Funcoes.Num for the header's Custo column.
                strCustoTotal = Funcoes.Num(String.valueOf(dblCustoTotal));

                Query += "\n\n" + "SET DATEFORMAT dmy "
                        + "Update TotalConsig set Data ='" + Funcoes.getData() + "', " + "CodCli ="
                        + modFuncoes.strCodCliPedido + ", CodFunc ="
                        + modFuncoes.CodFunc + ", Total =" + Funcoes.Num(strTotal) + ", "
                        + "Descricao ='" + strDescricao + "', Desconto ='" + strDesconto
                        + "', Custo =" + strCustoTotal + ", "
                        + "Entrega ='', Status ='Pendente', Acrescimo ='0,00|0,00', DataRetirada ='1900-01-01 00:00:00', "
                        + "DataEntrega ='1900-01-01 00:00:00', Comanda ='', StatusPedido ='', Placa ='" + modFuncoes.strPlacaPedido + "', Modelo ='" + strModelo
                        + "', Cor ='" + strCor + "', "
                        + "Ano ='" + strAno + "', Motor ='" + strMotor + "', "
                        + "NivelCombustivel ='', KMSaida ='0', KMEntrada ='0', Seguro ='', Sinistro ='' "
                        + "Where CodOrdens =" + CodPed + " And CodConfig =" + modFuncoes.CodConfig + ";";

                // An observation change is logged only when the text differs from
                // modFuncoes.strObsPedido, the baseline that onCreateView captured when the order
                // was loaded.
                String Obs = txtObservacao.getText().toString().trim().toUpperCase().replace("'", "").replace("&", "E").replace("|", "");
                if (!modFuncoes.strObsPedido.equals(Obs.toString())) {
                    Query += "\n\n" + "SET DATEFORMAT dmy "
                            + "INSERT INTO Log (Data, CodUser, Antigo, Novo, Coluna, Tabela, "
                            + "Motivo, CodConfig) "
                            + "VALUES ('" + Funcoes.getDataHora() + "'," + modFuncoes.CodigoUser + ","
                            + "'" + modFuncoes.strObsPedido + "','"
                            + Obs + "','OBSERVAÇÃO','PEDIDO','ALTERAÇÃO NO PEDIDO " + CodPed + "',"
                            + modFuncoes.CodConfig + ");";
                }

                if (listProduto.getCount() > 0) {
                    Integer intQtdItens = listProduto.getCount();

                    // modFuncoes.strListaPedido must hold a number here. If it still holds Vazio,
                    // Integer.valueOf throws, the outer catch shows an alert and nothing is saved.
                    // onCreateView's Alterar branch sets the baseline count when it loads the
                    // order.
                    if (Integer.valueOf(modFuncoes.strListaPedido).intValue() != intQtdItens.intValue()) {
                        Query += "\n\n" + "SET DATEFORMAT dmy "
                                + "INSERT INTO Log (Data, CodUser, Antigo, Novo, Coluna, "
                                + "Tabela, Motivo, CodConfig) "
                                + "VALUES ('" + Funcoes.getDataHora() + "',"
                                + modFuncoes.CodigoUser + "," + "'"
                                + modFuncoes.strListaPedido + "','"
                                + intQtdItens + "','Nº DE ITENS','PEDIDO',"
                                + "'ALTERAÇÃO NO PEDIDO " + CodPed + "',"
                                + modFuncoes.CodConfig + ");";
                    }
                }

                if (modFuncoes.strPlacaPedido.equals("Vazio")) {
                    Query = Query.trim().replace("Vazio", "").replace("null", "");
                }

                // This is the only place that returns true, and only when Inserir reports OK.
                if (!Funcoes.Inserir(Query).equals("OK")) {
                    Funcoes.Alerta(getActivity(), "Falha ao salvar o pedido!");
                    return false;
                }
                return true;
            }

        } catch (Exception ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
        return false;
    }

    /**
     * Sums the Total texts of the first listProduto.getCount() lines, which must use a point as
     * decimal separator. For example, "25.0" and "12.5" give 37.5, shown through
     * Funcoes.FormatValor. An empty grid shows 0.
     */
    public void Calcular() {

        Integer grid = listProduto.getCount();
        Double dblValorTotal = 0.0;

        for (int j = 0; j < grid; j++) {
            dblValorTotal = dblValorTotal + (Double.valueOf(Total.get(j)));
        }
        lblTotal.setText("Total R$ " + Funcoes.FormatValor(String.valueOf(dblValorTotal)));
    }

    /**
     * Overall margin as a percentage of the summed line costs. For example, a total of 37.5 with a
     * cost of 30 gives 25. An empty grid or a zero cost produces NaN or an infinity, which is
     * shown and stored as 0. The result also updates dblMargemGeral for the save gate.
     */
    public void CalcularMargem() {
        Integer grid = listProduto.getCount();
        Double dblValorTotal = 0.0;
        Double dblCusto, dblMargem;
        dblCusto = dblMargem = 0.0;

        for (int j = 0; j < grid; j++) {
            dblValorTotal = dblValorTotal + (Double.valueOf(Total.get(j)));
            dblCusto = dblCusto + (Double.valueOf(Custo.get(j)));
        }
        dblMargem = (dblValorTotal - dblCusto) * 100 / dblCusto;
        String str = String.valueOf(dblMargem);
        if (str.toUpperCase().contains("NAN")) {
            dblMargem = 0.0;
        }
        if (str.toUpperCase().contains(Funcoes.Infinito())) {
            dblMargem = 0.0;
        }
        lblMagem.setText("P.M. " + Funcoes.FormatValor(String.valueOf(dblMargem)));
        dblMargemGeral = dblMargem;
    }

    /**
     * Puts the form back into a new-order state. It clears the lines, the client and vehicle
     * labels and the shared order code, and re-enables the inputs. Any exception is swallowed, so
     * a failure part-way leaves the later steps undone.
     */
    public void Limpar() {

        try {
            LimparListProd();
            CarregarListProd();

            lblCodPed.setText(" ");
            lblCliente.setText("Cliente");
            lblCPF.setText("CPF/CNPJ");
            lblFantasia.setText("Fantasia");

            // Vazio is the marker SalvarPedido checks to know that no vehicle is attached.
            modFuncoes.strPlacaPedido = "Vazio";
            strModelo = "";
            strKM = "";
            strCor = "";
            strAno = "";
            strMotor = "";
            lblPlaca.setText("Placa");
            lblModelo.setText("Modelo");
            lblCor.setText("Cor");
            lblAno.setText("Ano");
            modFuncoes.strCodCarros = "Vazio";

            modFuncoes.strCodigoPedido = "Vazio";
            // With TagPedido set back to Cadastrar, the next save inserts a new order.
            modFuncoes.TagPedido = "Cadastrar";

            txtCodProd.setEnabled(true);
            txtObservacao.setEnabled(true);
            cboTabela.setEnabled(true);
            btnCliente.setEnabled(true);
            btnBarCode.setEnabled(true);
            btnImp.setEnabled(true);
            btnProduto.setEnabled(true);
            btnLimpar.setEnabled(true);
            btnCancelar.setEnabled(true);
            btnSalvar.setEnabled(true);

            // With the grid now empty, both the total and the margin become 0.
            Calcular();
            CalcularMargem();

            CarregarConsumidor();
        } catch (Exception ex) {
        }
    }

    /**
     * When the grid is empty, the order search screen opens directly with the chosen tag.
     * Otherwise msgSalvar first asks whether to save the current lines.
     */
    private void msgConPedido() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Alterar/Consultar");

        builder.setMessage("Deseja alterar ou consultar o pedido?");

        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listProduto.getCount() <= 0) {
                    Funcoes.hideKeyboard(getActivity(), txtCodProd);
                    Funcoes.hideKeyboard(getActivity(), txtObservacao);
                    modFuncoes.TagPedido = "Alterar";
                    modFuncoes.strTelaAtual = "fgmConPedido";
                    TrocaFragment(new fgmConPedido());
                } else {
                    msgSalvar("Alterar");
                }
                dialog.dismiss();
            }
        });

        builder.setNeutralButton("Consultar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listProduto.getCount() <= 0) {
                    Funcoes.hideKeyboard(getActivity(), txtCodProd);
                    Funcoes.hideKeyboard(getActivity(), txtObservacao);
                    modFuncoes.TagPedido = "Consultar";
                    modFuncoes.strTelaAtual = "fgmConPedido";
                    TrocaFragment(new fgmConPedido());
                } else {
                    msgSalvar("Consultar");
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void msgAlterarExcluir(int parLinha) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Alterar/Excluir Item");

        builder.setMessage("Deseja alterar ou excluir o item selecionado?");

        final int position = parLinha;

        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Same path as the Substituir option in MsgAlterar. It snapshots the grid and sends the
        // line index to the product screen through modFuncoes.intAltProdPedido.
        builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    if (GridProd().length() > 0) {
                        modFuncoes.strProdutosPedido = GridProd();
                    }
                } catch (Exception ex) {
                }
                modFuncoes.strObservacaoPedido = txtObservacao.getText().toString();
                modFuncoes.strProdutos = null;
                Funcoes.hideKeyboard(getActivity(), txtCodProd);
                Funcoes.hideKeyboard(getActivity(), txtObservacao);

                modFuncoes.intAltProdPedido = position;
                modFuncoes.bolBarCode = false;

                modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                modFuncoes.TagProdutos = "Pedido";
                modFuncoes.strTelaAtual = "fgmProduto";
                TrocaFragment(new fgmProduto());
                dialog.dismiss();
            }
        });

        builder.setNeutralButton("Desconto", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNeutralButton("Excluir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                msgExcluir(position);
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sim saves through the margin gate and then leaves for the main screen whether or not the
     * save went through. Não clears the shared order state and the form first. In both cases
     * TagPedido is set to parTag before the switch.
     */
    private void msgSalvar(final String parTag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Salvar");

        builder.setMessage("Deseja salvar os dados antes de fechar a tela?");

        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (modFuncoes.NomeEmpresa.toUpperCase().contains("CARBONI")) {
                    if (dblMargemGeral < 42) {
                        Funcoes.Mensagem(getActivity(), "Pedido não pode ser Salvo!");
                    } else {
                        SalvarPedido();
                    }
                } else {
                    SalvarPedido();
                }

                Funcoes.hideKeyboard(getActivity(), txtCodProd);
                Funcoes.hideKeyboard(getActivity(), txtObservacao);
                modFuncoes.TagPedido = parTag;
                modFuncoes.strTelaAtual = "fgmMDI";
                TrocaFragment(new fgmMDI());
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Funcoes.hideKeyboard(getActivity(), txtCodProd);
                Funcoes.hideKeyboard(getActivity(), txtObservacao);

                modFuncoes.strCodCliPedido = "Vazio";
                modFuncoes.bolCarregarCli = false;
                modFuncoes.strProdutosPedido = "Vazio";
                modFuncoes.strObservacaoPedido = "";
                modFuncoes.strNomeClienteAlt = "Vazio";
                modFuncoes.strListaPedido = "Vazio";
                modFuncoes.strObsPedido = "Vazio";

                txtObservacao.getText().clear();
                CarregarConsumidor();
                Limpar();

                modFuncoes.TagPedido = parTag;
                modFuncoes.strTelaAtual = "fgmMDI";
                TrocaFragment(new fgmMDI());
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation before RemoverProd deletes line parLinha from the grid and, if stored,
     * from the database.
     */
    private void msgExcluir(Integer parLinha) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Excluir");

        builder.setMessage("Deseja realmente excluir este item?");

        final Integer position = parLinha;

        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    RemoverProd(position);
                } catch (Exception ex) {
                    Funcoes.Mensagem(getActivity(), ex.toString());
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lets the user edit the size of the item whose code is in modFuncoes.strCodPedido. The value
     * is written straight to ItensConsig.
     */
    private void msgTamanho() {
        try {
            // The current size goes into the strTamanho field. A NULL is mapped to an empty string
            // by the query. If there is no row or the query fails, the value left from earlier in
            // the session stays.
            ResultSet rs1 = Funcoes.CarregarRS("Select Case When Tamanho is not NULL Then Tamanho Else '' End as Tamanho From ItensConsig Where Codigo=" + modFuncoes.strCodPedido);
            while (rs1.next()) {
                strTamanho = rs1.getString("Tamanho");
            }
            rs1.close();
        } catch (Exception ex) {
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("Tamanho do item");

            txtTamanho = new EditText(getActivity());

            txtTamanho.setBackgroundColor(Color.TRANSPARENT);

            txtTamanho.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

            txtTamanho.setHint("Digite o tamanho");
            // A value whose text is "null" is treated as no size, so the field shows only the
            // hint.
            if (!strTamanho.equals("null")) {
                txtTamanho.setText(strTamanho);
            }

            builder.setView(txtTamanho);

            // The positive slot is labelled Cancel and the negative slot is OK. That is why the
            // enabling logic below targets BUTTON_NEGATIVE.
            builder.setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                            }
                        }
                    });
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String Tamanho = txtTamanho.getText().toString();
                        if (Tamanho.length() > 0) {
                            // The size is stored upper-cased and trimmed, with quotes doubled for
                            // the SQL text; for example, " m " becomes "M". An empty field writes
                            // nothing.
                            Tamanho = Tamanho.toUpperCase().trim();
                            Funcoes.Atualizar("Update ItensConsig set Tamanho='" + Tamanho.replace("'", "''") + "' Where Codigo=" + modFuncoes.strCodPedido);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
            final AlertDialog ad = builder.create();
            ad.show();
            // AlertDialog.getButton returns the buttons only once the dialog has been shown, so
            // disabling OK has to follow show(). The watcher is added afterwards and enables OK as
            // soon as an edit leaves text in the field.
            ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            txtTamanho.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String str;
                    try {
                        str = txtTamanho.getText().toString();
                        if (str.length() > 0) {
                            ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                        } else {
                            ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                            if (str.length() > 0) {
                                ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * After confirmation, clears the shared order state and resets the form through Limpar. The
     * screen itself is not changed.
     */
    private void msgLimpar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Limpar");

        builder.setMessage("Deseja realmente limpar os campos acima?");

        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    modFuncoes.strCodCliPedido = "Vazio";
                    modFuncoes.bolCarregarCli = false;
                    modFuncoes.strProdutosPedido = "Vazio";
                    modFuncoes.strObservacaoPedido = "";
                    modFuncoes.strNomeClienteAlt = "Vazio";
                    modFuncoes.strListaPedido = "Vazio";
                    modFuncoes.strObsPedido = "Vazio";

                    txtObservacao.getText().clear();
                    CarregarConsumidor();
                    Limpar();
                } catch (Exception ex) {
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Request code 0 matches the startActivityForResult call in the barcode button. bolBarCode is
     * set before setText, so the text watcher on txtCodProd sees it and opens the product screen
     * with the scanned code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 0) {
            if (resultCode == getActivity().RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");

                modFuncoes.bolBarCode = true;
                txtCodProd.setText(contents.toString().trim());
            }
        }
    }

    /**
     * Moves the order in modFuncoes.strCodigoPedido to the client in modFuncoes.strCodCliPedido
     * and logs the name change. The old name is read from the order before the update. parCodCli
     * is used only to read the new client's name, so it should match modFuncoes.strCodCliPedido,
     * as it does when onCreateView calls this.
     */
    public void AlterarCliente(int parCodCli) {
        String strQuery = "";
        ResultSet rs;
        String strNomeClienteAlt = "";
        try {
            strQuery = "Select TotalConsig.CodCli, Cliente.Nome From TotalConsig left join Cliente on TotalConsig.CodCli = Cliente.Codigo Where TotalConsig.CodOrdens='" + modFuncoes.strCodigoPedido + "' And TotalConsig.CodConfig=" + modFuncoes.CodConfig + ";";
            rs = Funcoes.CarregarRS(strQuery);
            while (rs.next()) {
                strNomeClienteAlt = rs.getString("Nome");
            }
            rs.close();
        } catch (SQLException ex) {
        }

        String strNome = "";
        try {
            strQuery = "Select Nome From Cliente Where Codigo=" + parCodCli + ";";
            rs = Funcoes.CarregarRS(strQuery);
            while (rs.next()) {
                strNome = rs.getString("Nome");
            }
            rs.close();
        } catch (SQLException ex) {
        }

        Funcoes.Inserir("Update TotalConsig set CodCli=" + modFuncoes.strCodCliPedido + " Where CodOrdens='" + modFuncoes.strCodigoPedido + "' And CodConfig=" + modFuncoes.CodConfig + ";");

        // Single quotes in both names are doubled so the log statement stays valid SQL. The log is
        // written as a separate Inserir call after the update.
        strQuery = "INSERT INTO Log (Data, CodUser, Antigo, Novo, Coluna, Tabela, Motivo, CodConfig) VALUES ('" + Funcoes.getDataHora() + "'," + modFuncoes.CodigoUser + ",'" + String.valueOf(strNomeClienteAlt).replace("'", "''") + "','" + String.valueOf(strNome).replace("'", "''") + "','NOME CLIENTE','PEDIDO','ALTERAÇÃO NO PEDIDO " + modFuncoes.strCodigoPedido + "'," + modFuncoes.CodConfig + ");";
        Funcoes.Inserir(strQuery);
    }

    /**
     * PADRÃO is added first, followed by the names of groups of type T. The spinner maps PADRÃO
     * back to the Vazio marker.
     */
    public void CarregarTabela() {
        try {
            String queryString = "Select Grupo.Nome From Grupo Where Tipo='T';";
            ResultSet rs;
            rs = Funcoes.CarregarRS(queryString);
            vetTabela.add("PADRÃO");
            while (rs.next()) {
                vetTabela.add(rs.getString("Nome"));
            }
            rs.close();
        } catch (SQLException ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Loads the vehicle whose code is in modFuncoes.strCodCarros, but only if it has a client.
     * Null columns become empty strings through the CASE expressions. If several rows match, the
     * last one fills the fields; if none match, they keep their previous values.
     */
    public void CarregarCarro() {
        String queryString = "Select Carro.Codigo, Placa, "
                + "Case When Modelo is not NULL Then Modelo Else '' End as Modelo, "
                + " Case When KM is not NULL Then KM Else '' End as KM, "
                + "Case When Ano is not NULL Then Ano Else '' End as Ano, "
                + " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel, "
                + " Case When Cor is not NULL Then Cor Else '' End as Cor, "
                + "Case When Motor is not NULL Then Motor Else '' End as Motor, "
                + " CodCli, Cliente.Nome From Carro Left Join Cliente on Carro.CodCli = Cliente.Codigo Where CodCli is not null And "
                + " Carro.Codigo=" + modFuncoes.strCodCarros + " Order by Carro.Codigo asc";

        try {
            ResultSet rs = Funcoes.CarregarRS(queryString);
            while (rs.next()) {
                lblPlaca.setText(rs.getString("Placa"));
                modFuncoes.strPlacaPedido = rs.getString("Placa");
                strModelo = rs.getString("Modelo");
                strKM = rs.getString("KM");
                strCor = rs.getString("Cor");
                strAno = rs.getString("Ano");
                strMotor = rs.getString("Motor");
                lblPlaca.setText(rs.getString("Placa"));
                lblModelo.setText(rs.getString("Modelo"));
                lblCor.setText(rs.getString("Cor"));
                lblAno.setText(rs.getString("Ano"));
            }
            rs.close();
        } catch (SQLException ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Same lookup as CarregarCarro, but by plate. It is used when an order is reloaded, because
     * the order stores only the plate.
     */
    public void CarregarCarroPlaca(String parPlaca) {
        String queryString = "Select Carro.Codigo, Placa, "
                + "Case When Modelo is not NULL Then Modelo Else '' End as Modelo, "
                + " Case When KM is not NULL Then KM Else '' End as KM, "
                + "Case When Ano is not NULL Then Ano Else '' End as Ano, "
                + " Case When Combustivel is not NULL Then Combustivel Else '' End as Combustivel, "
                + " Case When Cor is not NULL Then Cor Else '' End as Cor, "
                + "Case When Motor is not NULL Then Motor Else '' End as Motor, "
                + " CodCli, Cliente.Nome From Carro Left Join Cliente on Carro.CodCli = Cliente.Codigo Where CodCli is not null And "
                + " Carro.Placa='" + parPlaca + "' Order by Carro.Codigo asc";

        try {
            ResultSet rs = Funcoes.CarregarRS(queryString);
            while (rs.next()) {
                modFuncoes.strPlacaPedido = rs.getString("Placa");
                strModelo = rs.getString("Modelo");
                strKM = rs.getString("KM");
                strCor = rs.getString("Cor");
                strAno = rs.getString("Ano");
                strMotor = rs.getString("Motor");
                lblPlaca.setText(rs.getString("Placa"));
                lblModelo.setText(rs.getString("Modelo"));
                lblCor.setText(rs.getString("Cor"));
                lblAno.setText(rs.getString("Ano"));
            }
            rs.close();
        } catch (SQLException ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Used after returning from the product screen with a replacement. Each of the two passes
     * recalculates the totals, saves the order and, if the save succeeded, deletes the ItensConsig
     * row whose code is in modFuncoes.strCodPedido. It then reloads the order from the database
     * and recalculates.
     */
    private void Substituir() {
        for (int i = 0; i < 2; i++) {
            try {
                try {
                    Calcular();
                    CalcularMargem();
                } catch (Exception ex) {
                }

                try {
                    if (modFuncoes.NomeEmpresa.toUpperCase().contains("CARBONI")) {
                        if (SalvarPedido()) {
                            // The replaced item is deleted only after the save has stored its
                            // replacement line, so the order is never left without either of them.
                            Funcoes.Deletar("Delete from ItensConsig Where Codigo=" + modFuncoes.strCodPedido);
                        }
                    } else {
                        if (SalvarPedido()) {
                            Funcoes.Deletar("Delete from ItensConsig Where Codigo=" + modFuncoes.strCodPedido);
                        }
                    }
                } catch (Exception ex) {
                }

                try {
                    LimparListProd();
                    // Reloading puts stored item codes in place of the Cadastro markers, so a
                    // later save updates those rows instead of inserting them again.
                    CarregarPedido(modFuncoes.strCodigoPedido);
                    CarregarListProd();
                    modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());
                } catch (Exception ex) {
                }

                Calcular();
                CalcularMargem();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Replaces whatever occupies R.id.content_frame with the given fragment and commits the
     * transaction. Every call in this class first sets modFuncoes.strTelaAtual to the target
     * screen's name.
     */
    public void TrocaFragment(Fragment Fragment) {
        FragmentTransaction trocatela = this.getFragmentManager()
                .beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, Fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_cadpedidos, container, false);

        // The screen is locked to portrait orientation.
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The lists are created here, so none of the loading methods can be called before
        // onCreateView has reached this point.
        CodProdInterno = new ArrayList<String>();

        Nome = new ArrayList<String>();
        Desc = new ArrayList<String>();
        Qtd = new ArrayList<String>();
        Valor = new ArrayList<String>();
        Total = new ArrayList<String>();
        Lucro = new ArrayList<String>();
        Custo = new ArrayList<String>();
        Linha = new ArrayList<String>();
        vetTabela = new ArrayList<String>();

        lblTabela = (TextView) view.findViewById(R.id.CadPedido_lblTabela);
        lblPlaca = (TextView) view.findViewById(R.id.CadPedido_lblPlaca);
        lblModelo = (TextView) view.findViewById(R.id.CadPedido_lblModelo);
        lblCor = (TextView) view.findViewById(R.id.CadPedido_lblCor);
        lblAno = (TextView) view.findViewById(R.id.CadPedido_lblAno);
        txtCliente = (EditText) view.findViewById(R.id.CadPedido_txtCliente);
        txtCPF = (EditText) view.findViewById(R.id.CadPedido_txtCPF);
        txtFantasia = (EditText) view.findViewById(R.id.CadPedido_txtFantasia);
        txtObservacao = (EditText) view
                .findViewById(R.id.CadPedido_txtObservacao);
        lblCliente = (TextView) view.findViewById(R.id.CadPedido_lblCliente);
        lblCPF = (TextView) view.findViewById(R.id.CadPedido_lblCPF);
        lblFantasia = (TextView) view.findViewById(R.id.CadPedido_lblFantasia);
        lblTotal = (TextView) view.findViewById(R.id.CadPedido_lblTotal);
        lblCodPed = (TextView) view.findViewById(R.id.CadPedido_lblCodPed);
        lblMagem = (TextView) view.findViewById(R.id.CadPedido_lblMagem);
        listProduto = (ListView) view.findViewById(R.id.CadPedido_listProduto);
        relTop = (RelativeLayout) view.findViewById(R.id.CadPedido_relTop);
        relBarra = (RelativeLayout) view.findViewById(R.id.CadPedido_relBarra);
        relBottom = (RelativeLayout) view.findViewById(R.id.CadPedido_relBottom);

        vetOpc = new ArrayList<String>();
        vetImage = new ArrayList<Integer>();

        vetCodPedidoDesc = new ArrayList<String>();
        vetCodInternoDesc = new ArrayList<String>();
        vetProdutoDesc = new ArrayList<String>();

        try {
            // The spinner adapter below is built over vetTabela, so the price tables have to be
            // loaded before it is created.
            CarregarTabela();
        } catch (Exception ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }

        cboTabela = (Spinner) view.findViewById(R.id.CadPedido_cboTabela);
        adpTabela = new ArrayAdapter<String>(getActivity(),
                R.layout.item_opc_cboopcionais, vetTabela);
        adpTabela
                .setDropDownViewResource(R.layout.item_opc_cboopcionais);
        cboTabela.setAdapter(adpTabela);
        // The PADRÃO table is stored as the Vazio marker in modFuncoes.strTabelaProduto; any other
        // name is stored as it is. The label shows the chosen name, which SalvarPedido later
        // writes into each line.
        cboTabela.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String Tabela;
                try {
                    Tabela = cboTabela.getItemAtPosition(
                            cboTabela.getSelectedItemPosition())
                            .toString();
                    lblTabela.setText("PADRÃO");
                } catch (Exception ex) {
                    return;
                }

                try {
                    if (!Tabela.equals("PADRÃO")) {
                        modFuncoes.strTabelaProduto = Tabela;
                        lblTabela.setText(Tabela);
                    } else {
                        modFuncoes.strTabelaProduto = "Vazio";
                        lblTabela.setText("PADRÃO");
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txtCodProd = (EditText) view.findViewById(R.id.CadPedido_txtCodProd);
        // When modFuncoes.TipoTextProd is the text True, product codes are typed as upper-case
        // text; otherwise the keyboard is numeric with decimals.
        if (modFuncoes.TipoTextProd.equals("True")) {
            txtCodProd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            txtCodProd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        txtCodProd = (EditText) view.findViewById(R.id.CadPedido_txtCodProd);
        txtCodProd.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // Typing alone does nothing here. Only after a scan (bolBarCode set in
                    // onActivityResult) does a change to the text snapshot the grid and open the
                    // product screen with the code.
                    if (modFuncoes.bolBarCode) {
                        try {
                            if (GridProd().length() > 0) {
                                modFuncoes.strProdutosPedido = GridProd();
                            }
                        } catch (Exception ex) {
                        }
                        modFuncoes.strObservacaoPedido = txtObservacao.getText().toString();
                        modFuncoes.strProdutos = null;
                        Funcoes.hideKeyboard(getActivity(), txtCodProd);
                        Funcoes.hideKeyboard(getActivity(), txtObservacao);
                        modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();
                        modFuncoes.TagProdutos = "Pedido";
                        modFuncoes.strTelaAtual = "fgmProduto";
                        TrocaFragment(new fgmProduto());
                    }
                } catch (Exception ex) {
                    Funcoes.Alerta(getActivity(), ex.toString());
                }
            }
        });

        listProduto = (ListView) view.findViewById(R.id.CadPedido_listProduto);
        listProduto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // In Consultar mode the lines are read-only, so tapping a line does not open the
                // option dialog.
                if (!modFuncoes.TagPedido.equals("Consultar")) {
                    MsgAlterar(position);

                    Funcoes.hideKeyboard(getActivity(), txtCodProd);
                    Funcoes.hideKeyboard(getActivity(), txtObservacao);
                }
            }
        });

        btnCodPed = (ImageButton) view.findViewById(R.id.CadPedido_btnCodPed);
        btnCodPed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgConPedido();
            }
        });

        btnBarCode = (ImageButton) view.findViewById(R.id.CadPedido_btnBarCode);
        btnBarCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    modFuncoes.BarcodeScan = Funcoes.ListApps(getActivity());
                    // Funcoes.ListApps decides whether a scanner app is present. Without one, a
                    // message is shown and the scanner's store page is opened.
                    if (modFuncoes.BarcodeScan) {
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "SCAN_MODE");
                        startActivityForResult(intent, 0);
                    } else {
                        Funcoes.Mensagem(getActivity(), "É necessário instalar o barcode scanner!");

                        String url = "https://play.google.com/store/apps/details?id=com.google.zxing.client.android";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                } catch (Exception ex) {
                    Funcoes.Mensagem(getActivity(), "É necessário instalar o barcode scanner!");
                }
            }
        });

        btnEnviar = (ImageButton) view.findViewById(R.id.CadPedido_btnEnviar);
        btnEnviar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent emailIntent;
                File direct;

                try {
                    // The PDF is generated first. The email is only prepared when relPedido
                    // reports OK.
                    if (relPedido.relPedidoPDF(getActivity(), modFuncoes.strCodigoPedido).equals("OK")) {
                        String strEmail = " ";
                        try {
                            ResultSet rs;
                            String strQuery = "Select Case When Email is not NULL Then Email Else '' End as Email  From Cliente Where Codigo=" + modFuncoes.strCodCliPedido;

                            rs = Funcoes.CarregarRS(strQuery);
                            while (rs.next()) {
                                // The client's email address is added as the recipient. If the
                                // lookup fails, the single-space default is used.
                                strEmail = rs.getString("Email");
                            }
                            rs.close();
                        } catch (SQLException ex) {
                            Funcoes.Alerta(getActivity(), ex.toString());
                        }
                        emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("application/pdf");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{strEmail});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Pedido_" + modFuncoes.strCodigoPedido);
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Pedido Nº " + modFuncoes.strCodigoPedido + " enviado em " + Funcoes.getDataHora() + ".");

                        direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Pedido_" + modFuncoes.strCodigoPedido + ".pdf");

                        // The PDF is shared through a FileProvider content URI. The authority is
                        // the package name followed by ".provider", and it must match the provider
                        // declared for the app.
                        Uri file = FileProvider.getUriForFile(getActivity().getApplicationContext(), (getActivity().getPackageName() + ".provider"), direct);
                        emailIntent.putExtra(Intent.EXTRA_STREAM, file);

                        startActivity(Intent.createChooser(emailIntent, "Enviar"));
                    }
                } catch (Exception ex) {
                    Funcoes.Mensagem(getActivity(), ex.toString());
                }
            }
        });

        btnImp = (ImageButton) view.findViewById(R.id.CadPedido_btnImp);
        btnImp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File direct;

                try {
                    // The viewer is opened even after a failed export; in that case it opens
                    // whatever file is already at that path.
                    if (!relPedido.relPedidoPDF(getActivity(), modFuncoes.strCodigoPedido).equals("OK")) {
                        Funcoes.Mensagem(getActivity(), "Falha ao exportar o PDF!");
                    }
                } catch (Exception ex) {
                }

                try {
                    direct = new File(Environment.getExternalStorageDirectory() + "/NANO/Pedido_" + modFuncoes.strCodigoPedido + ".pdf");

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 21 on, the file is passed as a content URI with read permission
                    // granted. Older versions use a plain file URI.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Uri path = FileProvider.getUriForFile(getActivity().getApplicationContext(), (getActivity().getPackageName() + ".provider"), direct);
                        i.setDataAndType(path, "application/pdf");
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setDataAndType(Uri.fromFile(direct), "application/pdf");
                    }
                    startActivity(i);
                } catch (Exception ex) {
                }
            }
        });

        btnCliente = (ImageButton) view.findViewById(R.id.CadPedido_btnCliente);
        btnCliente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The grid snapshot and the observation are kept in modFuncoes so that
                // onCreateView can restore them when the client screen returns.
                try {
                    if (GridProd().length() > 0) {
                        modFuncoes.strProdutosPedido = GridProd();
                    }
                } catch (Exception ex) {
                }
                modFuncoes.strObservacaoPedido = txtObservacao.getText().toString();
                modFuncoes.strProdutos = null;
                Funcoes.hideKeyboard(getActivity(), txtCodProd);
                Funcoes.hideKeyboard(getActivity(), txtObservacao);

                modFuncoes.bolBotaoNovo = true;

                modFuncoes.TagClientes = "Pedido";
                modFuncoes.strTelaAtual = "fgmClientes";
                TrocaFragment(new fgmClientes());
            }
        });

        btnProduto = (ImageButton) view.findViewById(R.id.CadPedido_btnProduto);
        btnProduto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (GridProd().length() > 0) {
                        modFuncoes.strProdutosPedido = GridProd();
                    }
                } catch (Exception ex) {
                }
                // Vazio in modFuncoes.strCodPedido tells the product screen that this is an
                // addition and not a replacement. bolBarCode is set only when a code has been
                // typed, so the product screen can start from that code.
                modFuncoes.strCodPedido = "Vazio";
                modFuncoes.strObservacaoPedido = txtObservacao.getText().toString();
                modFuncoes.strProdutos = null;

                Funcoes.hideKeyboard(getActivity(), txtCodProd);
                Funcoes.hideKeyboard(getActivity(), txtObservacao);

                modFuncoes.bolBarCode = false;

                modFuncoes.strCodProdAtual = txtCodProd.getText().toString().trim();

                if (txtCodProd.getText().toString().trim().length() > 0) {
                    modFuncoes.bolBarCode = true;
                } else {
                    modFuncoes.bolBarCode = false;
                }

                modFuncoes.TagProdutos = "Pedido";
                modFuncoes.strTelaAtual = "fgmProduto";
                TrocaFragment(new fgmProduto());
            }
        });

        btnCarro = (ImageButton) view.findViewById(R.id.CadPedido_btnCarro);
        btnCarro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same snapshot as for the client screen, so the lines survive the trip to the
                // vehicle screen.
                try {
                    if (GridProd().length() > 0) {
                        modFuncoes.strProdutosPedido = GridProd();
                    }
                } catch (Exception ex) {
                }
                modFuncoes.strObservacaoPedido = txtObservacao.getText().toString();
                modFuncoes.strProdutos = null;
                Funcoes.hideKeyboard(getActivity(), txtCodProd);
                Funcoes.hideKeyboard(getActivity(), txtObservacao);

                modFuncoes.bolBotaoNovo = true;

                modFuncoes.TagCarros = "Pedido";
                modFuncoes.strTelaAtual = "fgmCarros";
                TrocaFragment(new fgmCarros());
            }
        });

        btnAssinar = (ImageButton) view.findViewById(R.id.CadPedido_btnAssinar);
        btnAssinar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A signature needs a stored order. Vazio means the order has not been saved
                    // or loaded yet.
                    if (modFuncoes.strCodigoPedido.equals("Vazio")) {
                        Funcoes.Mensagem(getActivity(), "Selecione o pedido!");
                    } else {
                        modFuncoes.TagAssinatura = "Pedido";
                        modFuncoes.strTelaAtual = "fgmAssinatura";
                        TrocaFragment(new fgmAssinatura());
                    }
                } catch (Exception ex) {
                    Funcoes.Alerta(getActivity(), ex.toString());
                }
            }
        });

        btnCancelar = (Button) view.findViewById(R.id.CadPedido_btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no lines, or in Consultar mode, the form is cleared and the main screen
                // opens without asking. Otherwise msgSalvar asks whether to save first.
                if (listProduto.getCount() <= 0) {
                    Funcoes.hideKeyboard(getActivity(), txtCodProd);
                    Funcoes.hideKeyboard(getActivity(), txtObservacao);

                    modFuncoes.strCodCliPedido = "Vazio";
                    modFuncoes.bolCarregarCli = false;
                    modFuncoes.strProdutosPedido = "Vazio";
                    modFuncoes.strObservacaoPedido = "";
                    modFuncoes.strNomeClienteAlt = "Vazio";
                    modFuncoes.strListaPedido = "Vazio";
                    modFuncoes.strObsPedido = "Vazio";

                    txtObservacao.getText().clear();
                    CarregarConsumidor();
                    Limpar();

                    modFuncoes.TagPedido = "Alterar";
                    modFuncoes.strTelaAtual = "fgmMDI";
                    TrocaFragment(new fgmMDI());
                } else {
                    if (modFuncoes.TagPedido.equals("Consultar")) {
                        Funcoes.hideKeyboard(getActivity(), txtCodProd);
                        Funcoes.hideKeyboard(getActivity(), txtObservacao);

                        modFuncoes.strCodCliPedido = "Vazio";
                        modFuncoes.bolCarregarCli = false;
                        modFuncoes.strProdutosPedido = "Vazio";
                        modFuncoes.strObservacaoPedido = "";
                        modFuncoes.strNomeClienteAlt = "Vazio";
                        modFuncoes.strListaPedido = "Vazio";
                        modFuncoes.strObsPedido = "Vazio";

                        txtObservacao.getText().clear();
                        CarregarConsumidor();
                        Limpar();

                        modFuncoes.TagPedido = "Alterar";
                        modFuncoes.strTelaAtual = "fgmMDI";
                        TrocaFragment(new fgmMDI());
                    } else {
                        msgSalvar("Alterar");
                    }
                }
            }
        });

        btnLimpar = (Button) view.findViewById(R.id.CadPedido_btnLimpar);
        btnLimpar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgLimpar();
            }
        });

        btnSalvar = (Button) view.findViewById(R.id.CadPedido_btnSalvar);
        btnSalvar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // New orders are saved through the margin gate. When an existing order is saved
                // successfully, it is reloaded from the database so new lines get their stored
                // item codes.
                if (listProduto.getCount() <= 0) {
                    Funcoes.Mensagem(getActivity(), "Não existem itens no Pedido!");
                } else {
                    if (modFuncoes.TagPedido.equals("Cadastrar")) {

                        if (modFuncoes.NomeEmpresa.toUpperCase().contains("CARBONI")) {
                            if (dblMargemGeral < 42) {
                                Funcoes.Mensagem(getActivity(), "Pedido não pode ser Salvo!");
                            } else {
                                SalvarPedido();
                            }
                        } else {
                            SalvarPedido();
                        }
                    } else {
                        if (modFuncoes.NomeEmpresa.toUpperCase().contains("CARBONI")) {
                            if (dblMargemGeral < 42) {
                                Funcoes.Mensagem(getActivity(), "Pedido não pode ser Salvo!");
                            } else {
                                if (SalvarPedido()) {
                                    if (modFuncoes.TagPedido.equals("Alterar")) {
                                        Funcoes.Mensagem(getActivity(), "O Pedido " + modFuncoes.strCodigoPedido + " foi alterado com sucesso!");
                                        LimparListProd();
                                        CarregarPedido(modFuncoes.strCodigoPedido);
                                        CarregarListProd();
                                        modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());
                                    }
                                }
                            }
                        } else {
                            if (SalvarPedido()) {
                                if (modFuncoes.TagPedido.equals("Alterar")) {
                                    Funcoes.Mensagem(getActivity(), "O Pedido " + modFuncoes.strCodigoPedido + " foi alterado com sucesso!");
                                    LimparListProd();
                                    CarregarPedido(modFuncoes.strCodigoPedido);
                                    CarregarListProd();
                                    modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());
                                }
                            }
                        }
                    }
                }
            }
        });
        try {
            // TagPedido decides how the screen is filled. Cadastrar restores an order still being
            // built from the shared buffers, Alterar loads a stored order, and Consultar loads one
            // read-only.
            if (modFuncoes.TagPedido.equals("Cadastrar")) {
                lblCodPed.setText(" ");

                // modFuncoes.bolCarregarCli tells whether a client was chosen on the client
                // screen. Otherwise the default client is loaded.
                if (modFuncoes.bolCarregarCli) {
                    if (!modFuncoes.strCodCliPedido.equals("Vazio")) {
                        CarregarCliente(modFuncoes.strCodCliPedido);
                    }
                } else {
                    CarregarConsumidor();
                }

                // The list is rebuilt from the snapshot and any lines added on the product screen,
                // and the observation typed before leaving is restored.
                LimparListProd();
                CarregarProduto();

                CarregarListProd();
                modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());

                txtObservacao.setText(modFuncoes.strObservacaoPedido);

                try {
                    if (!modFuncoes.strPlacaPedido.equals("Vazio")) {
                        CarregarCarroPlaca(modFuncoes.strPlacaPedido);
                    }
                } catch (Exception ex) {
                }

                try {
                    Calcular();
                    CalcularMargem();
                } catch (Exception ex) {
                }

            } else if (modFuncoes.TagPedido.equals("Alterar")) {
                if (modFuncoes.strCodigoPedido.equals("Vazio")) {
                    // Nothing to load; only the totals are recalculated below
                } else if (modFuncoes.strBuscaProdutosPedido.equals("Vazio")) {
                    LimparListProd();
                    if (modFuncoes.bolCarregarCli) {
                        AlterarCliente(Integer.valueOf(modFuncoes.strCodCliPedido));
                    }
                    CarregarPedido(modFuncoes.strCodigoPedido);
                    CarregarListProd();
                    modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());

                    txtObservacao.setText(modFuncoes.strObservacaoPedido);

                    // The first load captures the baseline observation and line count.
                    // SalvarPedido compares against these to decide what to log, and it needs
                    // strListaPedido to be a number.
                    if (modFuncoes.strObsPedido.equals("Vazio")) {
                        modFuncoes.strObsPedido = modFuncoes.strObservacaoPedido;
                    }
                    if (modFuncoes.strListaPedido.equals("Vazio")) {
                        modFuncoes.strListaPedido = String.valueOf(listProduto.getCount());
                    }
                } else {
                    // Returning from the product screen: the screen is rebuilt from the snapshot
                    // plus the new lines, and the vehicle is reloaded by the stored plate.
                    // Substituir then saves the order, removes the replaced item and reloads
                    // everything from the database.
                    try {
                        lblCodPed.setText("Nº " + modFuncoes.strCodigoPedido);
                        if (modFuncoes.bolCarregarCli) {
                            CarregarCliente(modFuncoes.strCodCliPedido);
                            modFuncoes.bolCarregarCli = false;
                        }
                    } catch (Exception ex) {
                    }
                    LimparListProd();
                    CarregarProduto();
                    CarregarListProd();
                    modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());
                    txtObservacao.setText(modFuncoes.strObservacaoPedido);

                    if (modFuncoes.strObsPedido.equals("Vazio")) {
                        modFuncoes.strObsPedido = modFuncoes.strObservacaoPedido;
                    }

                    if (modFuncoes.strListaPedido.equals("Vazio")) {
                        modFuncoes.strListaPedido = String.valueOf(listProduto.getCount());
                    }

                    try {
                        String queryString = "Select Placa From TotalConsig Where  CodOrdens='" + modFuncoes.strCodigoPedido + "' And CodConfig=" + modFuncoes.CodConfig + ";";
                        ResultSet rs = Funcoes.CarregarRS(queryString);
                        while (rs.next()) {
                            String strPlaca = rs.getString("Placa");
                            CarregarCarroPlaca(strPlaca);
                        }
                        rs.close();
                    } catch (SQLException ex) {  }

                    try {
                        Substituir();
                    } catch (Exception ex) {
                    }
                }

                try {
                    Calcular();
                    CalcularMargem();
                } catch (Exception ex) {
                }
            } else if (modFuncoes.TagPedido.equals("Consultar")) {
                // Consultar disables every input that could change the order, then loads it from
                // the database.
                txtCodProd.setEnabled(false);
                txtObservacao.setEnabled(false);
                cboTabela.setEnabled(false);
                btnCliente.setEnabled(false);
                btnBarCode.setEnabled(false);
                btnCarro.setEnabled(false);
                btnProduto.setEnabled(false);
                btnSalvar.setEnabled(false);
                btnAssinar.setEnabled(false);

                try {
                    LimparListProd();
                    CarregarPedido(modFuncoes.strCodigoPedido);
                    CarregarListProd();

                    modFuncoes.strListaProdPedido = String.valueOf(listProduto.getCount());
                } catch (Exception ex) {
                }
                try {
                    Calcular();
                    CalcularMargem();
                } catch (Exception ex) {
                    Funcoes.Alerta(getActivity(), ex.toString());
                }
            }
        } catch (Exception ex) {
            Funcoes.Alerta(getActivity(), ex.toString());
        }

        try {
            // A vehicle chosen on the vehicle screen replaces any vehicle loaded above.
            if (!modFuncoes.strCodCarros.equals("Vazio")) {
                CarregarCarro();
            }
        } catch (Exception ex) {
        }

        try {
            // The vehicle area is shown only when modFuncoes.TipoNano is the text 5, with the top
            // bar set to a height of 195. Otherwise the bar is 145 high and the vehicle labels,
            // button and bar are hidden.
            if (!modFuncoes.TipoNano.equals("5")) {
                relTop.getLayoutParams().height = Funcoes.setHeight(getActivity(), 145);
                lblPlaca.setVisibility(View.INVISIBLE);
                lblModelo.setVisibility(View.INVISIBLE);
                lblCor.setVisibility(View.INVISIBLE);
                lblAno.setVisibility(View.INVISIBLE);
                btnCarro.setVisibility(View.INVISIBLE);
                relBarra.setVisibility(View.INVISIBLE);
            } else {
                relTop.getLayoutParams().height = Funcoes.setHeight(getActivity(), 195);
                lblPlaca.setVisibility(View.VISIBLE);
                lblModelo.setVisibility(View.VISIBLE);
                lblCor.setVisibility(View.VISIBLE);
                lblAno.setVisibility(View.VISIBLE);
                btnCarro.setVisibility(View.VISIBLE);
                relBarra.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }

        // Clears bolBotaoNovo, which the client and vehicle buttons set just before opening their
        // screens. The title shows the employee's name, and the bar colours come from the colour
        // texts in modFuncoes.
        modFuncoes.bolBotaoNovo = false;
        getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
        Funcoes.hideKeyboard(getActivity(), txtCodProd);
        Funcoes.hideKeyboard(getActivity(), txtObservacao);
        relTop.setBackgroundColor(Color.parseColor(modFuncoes.strCorTop));
        relBottom.setBackgroundColor(Color.parseColor(modFuncoes.strCorBottom));

        return view;
    }
}
